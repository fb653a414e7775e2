/*
 * Covers binding a child's phone from end to end. The install screen opens the scan screen, a QR
 * image made here with ZXing is picked from storage and decoded, and the form that follows saves
 * the child before the home screen shows it. Further tests unbind a child from bind management and
 * check that its web and app rows go, send nothing for QR text with too few parts, and open the
 * app settings when permissions are refused. ShadowMedia replaces the platform's bitmap read so
 * the picked file decodes for real, and next consumes started intents until one for a given class
 * appears.
 */
package com.telnozo.parent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.telnozo.parent.AppTestBase;
import com.telnozo.parent.R;
import com.telnozo.parent.enumtype.RelationType;
import com.telnozo.parent.enumtype.SexType;
import com.telnozo.parent.lib.control.StudentInfoControl;
import com.telnozo.parent.lib.entity.AppEntity;
import com.telnozo.parent.lib.entity.NamePair;
import com.telnozo.parent.lib.entity.StudentInfo;
import com.telnozo.parent.lib.entity.WebEntity;
import com.telnozo.parent.storage.dao.AppDao;
import com.telnozo.parent.storage.dao.StudentInfoDao;
import com.telnozo.parent.storage.dao.WebUrlDao;
import com.yanzhenjie.permission.bridge.BridgeActivity;
import com.yanzhenjie.permission.bridge.RequestManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Binding a child's phone: install screen, scan of a QR image, the child's form, bind management. */
@Config(shadows = BindStudentTest.ShadowMedia.class)
public class BindStudentTest extends AppTestBase {

    /** Reads a picked image as the platform does (Robolectric's own gives a blank bitmap). */
    @Implements(MediaStore.Images.Media.class)
    public static class ShadowMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // The picked URI is opened through the resolver and decoded, and try-with-resources
            // closes the stream; decodeStream gives null for data it can't decode.
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    private Uri qrImage(String text) throws Exception {
        // Encodes the text as a 300 by 300 QR matrix and copies it pixel by pixel into an RGB
        // image, set modules black (0) and the rest white, so the scan screen decodes the same
        // text back.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                image.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
            }
        }
        // The image is written under one fixed name in the cache dir, so each call overwrites the
        // previous image.
        File f = new File(app.getCacheDir(), "qr.png");
        ImageIO.write(image, "png", f);
        return Uri.fromFile(f);
    }

    @Test
    public void bindScanFillInAndList() throws Exception {
        logIn("13800000001");
        // Camera and storage are granted so the scan and the image pick go ahead without a
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        InstallStudentActivity install = Robolectric.buildActivity(InstallStudentActivity.class).setup().get();
        // The QR text has four semicolon-separated parts; the test further down, with only two,
        // shows that nothing is sent for shorter text.
        scan(install, "child-phone-0001;token-1;Pixel;Google");
        Intent edit = next(EditStudentActivity.class);
        EditStudentActivity form = Robolectric.buildActivity(EditStudentActivity.class, edit).setup().get();
        // Next with no name is refused with a toast, and the form stays open.
        form.findViewById(R.id.next_tv).performClick();
        assertEquals("Enter the child's name", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.child_name_et)).setText("Lily");
        form.findViewById(R.id.mother_rb).performClick();
        form.findViewById(R.id.girl_rb).performClick();
        form.findViewById(R.id.child_birthday_tv).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 5 is June and the stored birth reads 2015-06-01.
        picker.updateDate(2015, 5, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Work that the dialog posts to the main looper is run before the next click.
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.child_grade_tv).performClick();
        // pickGrade(2) chooses the third entry of R.array.grades, which is the grade asserted
        // below.
        pickGrade(2);
        form.findViewById(R.id.child_grade_tv).performClick(); // confirmed again without a tap
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_dialog).performClick();
        form.findViewById(R.id.next_tv).performClick();
        waitFor(form::isFinishing);
        // The saved child is the default row in the local table.
        StudentInfo child = StudentInfoDao.getInstance(app).queryDefault().get(0);
        assertEquals("Lily", child.getRealName());
        assertEquals("2015-06-01", child.getBirth());
        assertEquals(app.getResources().getStringArray(R.array.grades)[2], child.getGrade());
        assertEquals(SexType.GIRL.type, child.getSex());
        assertEquals(RelationType.MATHER.type, child.getRelationType());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home screen loads the child itself, so the test polls until its header shows the
        // name.
        waitFor(() -> "Lily".equals(((TextView) main.findViewById(R.id.name_tv)).getText().toString()));
        // The same phone scanned again: the child is filled in already, so no form opens.
        InstallStudentActivity again = Robolectric.buildActivity(InstallStudentActivity.class).setup().get();
        scan(again, "child-phone-0001;token-1;Pixel;Google");
        // The binded_hint toast says that the phone is already bound.
        waitFor(() -> app.getString(R.string.binded_hint).equals(ShadowToast.getTextOfLatestToast()));
        // Drains every intent started since. Each one must be implicit, so none of them names an
        // activity class and no form or other screen of the app opened.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertNull(i.getComponent());
        }
    }

    @Test
    public void unbindDropsTheChildAndItsRows() {
        logIn("13800000001");
        // The returned id is used as each child's studentId below.
        int first = bindChild("child-phone-0001;t1;Pixel;Google");
        int second = bindChild("child-phone-0002;t2;Mate;Huawei");
        List<Object> replies = new ArrayList<>();
        // Waits for the one reply to the student list request, then clears the shared listener so
        // later calls don't add to replies.
        StudentInfoControl.INSTANCE.setResultListener(replies::add);
        StudentInfoControl.INSTANCE.getStudentList(app, "13800000001");
        waitFor(() -> replies.size() == 1);
        StudentInfoControl.INSTANCE.setResultListener(null);
        // One web row and one app row are saved per child, so the deletes can be checked per child
        // while the other child's rows remain.
        for (int id : new int[]{first, second}) {
            WebEntity web = new WebEntity();
            web.setStudentId(id);
            web.setWebsiteId("w" + id);
            WebUrlDao.getInstance(app).saveWebsite(web);
            AppEntity appRow = new AppEntity();
            appRow.setStudentId(id);
            AppDao.getInstance(app).insertOrUpdate(appRow);
        }
        Intent intent = new Intent(app, FragmentActivity.class).putExtra("activityFlag", app.getString(R.string.bind_manage));
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Measured and laid out so the adapter's rows exist as view holders; the 3000 height
        // leaves room for both.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        assertEquals(2, list.getAdapter().getItemCount());
        // The first row's right icon asks to unbind, and the dialog's confirm button carries it
        // out.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.right_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_dialog).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        List<StudentInfo> left = StudentInfoDao.getInstance(app).queryByWhere(null, null);
        // The list order isn't relied on: whichever child is left, the other one is the child that
        // was removed.
        int gone = left.get(0).getStudentId() == first ? second : first;
        assertEquals(0, WebUrlDao.getInstance(app).queryByWhere("studentId = " + gone).size());
        assertEquals(0, AppDao.getInstance(app).queryByWhere("studentId = " + gone, null).size());
        // Only the remaining child's web row and app row are left.
        assertEquals(1, WebUrlDao.getInstance(app).queryByWhere(null).size());
        assertEquals(1, AppDao.getInstance(app).queryByWhere(null, null).size());
        // rightLL on the bind management screen leads on to the install screen.
        screen.findViewById(R.id.rightLL).performClick();
        next(InstallStudentActivity.class);
    }

    @Test
    public void qrTextOfTooFewPartsSendsNothing() throws Exception {
        logIn("13800000001");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        InstallStudentActivity install = Robolectric.buildActivity(InstallStudentActivity.class).setup().get();
        // Two parts instead of four.
        scan(install, "child-phone-0001;token-1");
        List<Object> replies = new ArrayList<>();
        StudentInfoControl.INSTANCE.setResultListener(replies::add);
        StudentInfoControl.INSTANCE.getStudentList(app, "13800000001");
        waitFor(() -> replies.size() == 1);
        StudentInfoControl.INSTANCE.setResultListener(null);
        // The list reply's second value comes back empty, and the install screen stays open.
        assertEquals("", ((NamePair) replies.get(0)).getSecond());
        assertFalse(install.isFinishing());
    }

    @Test
    public void refusedPermissionsOpenTheAppSettings() {
        // AndPermission asks through one static queue; a request an earlier test left unanswered
        // (the main screen's storage check) would hold it.
        ReflectionHelpers.setStaticField(RequestManager.class, "sManager", null);
        InstallStudentActivity install = Robolectric.buildActivity(InstallStudentActivity.class).setup().get();
        // No permission is granted in this test, so Next goes through AndPermission's
        // BridgeActivity to ask.
        install.findViewById(R.id.next_tv).performClick();
        Intent ask = next(BridgeActivity.class);
        BridgeActivity bridge = Robolectric.buildActivity(BridgeActivity.class, ask).setup().get();
        String[] asked = shadowOf(bridge).getLastRequestedPermission().requestedPermissions;
        // Answers the recorded request under its own request code, denying what it asked for.
        bridge.onRequestPermissionsResult(shadowOf(bridge).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // The refusal path starts the application details settings screen, which is polled for
        // among the started intents.
        waitFor(() -> {
            Intent i = shadowOf(app).getNextStartedActivity();
            return i != null && Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(i.getAction());
        });
        assertEquals(app.getString(R.string.no_permission), ShadowToast.getTextOfLatestToast());
    }

    /** Next on the install screen, then the scan screen reads the QR code of text from a picked image. */
    private void scan(InstallStudentActivity install, String text) throws Exception {
        install.findViewById(R.id.next_tv).performClick();
        Intent scanIntent = next(HmsScanActivity.class);
        HmsScanActivity scan = Robolectric.buildActivity(HmsScanActivity.class, scanIntent).setup().get();
        scan.findViewById(R.id.img_btn).performClick();
        // The image button starts a pick for result; its intent is read so the result can be
        // matched to it.
        Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
        // The pick returns the QR file's URI as data, which the scan screen reads through
        // MediaStore and so through ShadowMedia.
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(qrImage(text)));
        assertTrue(scan.isFinishing());
        // The scan screen's result code and data are handed back to the install screen under the
        // intent that started the scan.
        shadowOf(install).receiveResult(scanIntent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
    }

    private Intent next(Class<?> activity) {
        // Polls the app's started intents and drops any for other classes. The lambda can't assign
        // a local, so the match is kept in the started field by the assignment inside the
        // condition, which is non-null whenever it is reached.
        waitFor(() -> {
            Intent i = shadowOf(app).getNextStartedActivity();
            return i != null && i.getComponent() != null && i.getComponent().getClassName().equals(activity.getName())
                    && (started = i) != null;
        });
        return started;
    }

    /**
     * Set only inside next's polling condition and read right after it; it holds the last matched
     * intent.
     */
    private Intent started;
}
