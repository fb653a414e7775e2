/*
 * Tests the child profile screen against a child bound to the logged-in parent. loadChildren()
 * pulls the children from the server into the local StudentInfo table, both before the screen
 * opens and afterwards to check what the server kept. One test fills the form and checks the table
 * before and after a reload. The other runs the avatar flow: bottom menu, pick result, uCrop
 * activity, round preview, and finally the uploaded file compared byte for byte.
 */
package com.telnozo.parent.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnozo.parent.AppTestBase;
import com.telnozo.parent.R;
import com.telnozo.parent.enumtype.SexType;
import com.telnozo.parent.lib.control.StudentInfoControl;
import com.telnozo.parent.lib.entity.StudentInfo;
import com.telnozo.parent.storage.dao.StudentInfoDao;
import com.telnozo.parent.widget.BottomMenuFragment;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

/** The child's profile: info edited and stored, the avatar picked, cropped and uploaded. */
public class StudentInfoActivityTest extends AppTestBase {

    private StudentInfoActivity open() {
        logIn("13800000001");
        // bindChild returns the child's id, which the screen receives as studentId. The children
        // are loaded first, so the local table already holds that child when the screen reads it.
        int id = bindChild("child-phone-0001;t1;Pixel;Google");
        loadChildren();
        Intent intent = new Intent(app, StudentInfoActivity.class).putExtra("studentId", id)
                .putExtra("activityFlag", app.getString(R.string.base_information));
        return Robolectric.buildActivity(StudentInfoActivity.class, intent).setup().get();
    }

    /** Reloads the children from the server into the local table. */
    private void loadChildren() {
        Object[] reply = new Object[1];
        // The one-element array lets the lambda store the reply. The listener is cleared
        // afterwards, so later results from the control do not write into this call's array.
        StudentInfoControl.INSTANCE.setResultListener(r -> reply[0] = r);
        StudentInfoControl.INSTANCE.getStudentList(app, "13800000001");
        waitFor(() -> reply[0] != null);
        StudentInfoControl.INSTANCE.setResultListener(null);
    }

    @Test
    public void infoEditedAndStored() {
        StudentInfoActivity screen = open();
        // Confirming with an empty name is refused with the name_empty toast.
        screen.findViewById(R.id.sure_tv).performClick();
        assertEquals(app.getString(R.string.name_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.name_et)).setText("Tom");
        screen.findViewById(R.id.boy_rb).performClick();
        screen.findViewById(R.id.birth_rl).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months count from zero, so 2014, 2, 9 is stored as 2014-03-09.
        date.updateDate(2014, 2, 9);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The time dialog only appears after the main looper runs the work posted by the date
        // dialog's confirm. Its preset time is accepted unchanged.
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.grade_rl).performClick();
        pickGrade(4);
        screen.findViewById(R.id.sure_tv).performClick();
        waitFor(screen::isFinishing);
        // Pass 0 checks the row as written when saving. loadChildren then replaces it with the
        // server's copy, which pass 1 checks.
        for (int pass = 0; pass < 2; pass++) { // stored here, then as the server gives it back
            StudentInfo child = StudentInfoDao.getInstance(app).queryDefault().get(0);
            assertEquals("Tom", child.getRealName());
            assertEquals(SexType.BOY.type, child.getSex());
            assertEquals("2014-03-09", child.getBirth());
            assertEquals(app.getResources().getStringArray(R.array.grades)[4], child.getGrade());
            loadChildren();
        }
        // Reopened, the dialog highlights the stored grade; confirming without a tap keeps it.
        StudentInfoActivity again = Robolectric.buildActivity(StudentInfoActivity.class, screen.getIntent()).setup().get();
        again.findViewById(R.id.grade_rl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_dialog).performClick();
        assertEquals(app.getResources().getStringArray(R.array.grades)[4],
                ((TextView) again.findViewById(R.id.grade_tv)).getText().toString());
    }

    @Test
    public void avatarPickedCroppedAndUploaded() throws Exception {
        StudentInfoActivity screen = open();
        // The permissions are granted up front, so the menu goes straight to the picker with no
        // permission request in between.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        screen.findViewById(R.id.head_ll).performClick();
        waitFor(() -> screen.getFragmentManager().findFragmentByTag("BottomMenuFragment") != null);
        BottomMenuFragment menu = (BottomMenuFragment) screen.getFragmentManager().findFragmentByTag("BottomMenuFragment");
        RecyclerView rows = (RecyclerView) menu.getView();
        // Under Robolectric the menu's RecyclerView has no size and binds no rows until it is
        // measured and laid out. Row 0 then exists and starts the ACTION_PICK request.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // A 400 by 200 PNG is written with ImageIO, since the test runs on the JVM, and is
        // returned as the picked image's file URI.
        BufferedImage image = new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB);
        File picked = new File(app.getCacheDir(), "picked.png");
        ImageIO.write(image, "png", picked);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The screen answers the pick by starting uCrop. The result that the cropper holds after
        // setup is handed straight back, and its output file is kept for the byte check at the
        // end.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        shadowOf(screen).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        File cropped = new File(UCrop.getOutput(shadowOf(cropper).getResultIntent()).getPath());
        // The preview shows the cropped image made round (Picasso hands it over in timed batches).
        ImageView preview = screen.findViewById(R.id.child_head);
        // Each poll advances the main looper by 250 ms, until the preview shows a bitmap 200
        // pixels wide, the height of the 400 by 200 source.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth() == 200;
        });

        String[] avatar = new String[1];
        // The upload has no callback here, so the children are reloaded until the stored avatar
        // URL is not empty.
        waitFor(() -> {
            loadChildren();
            avatar[0] = StudentInfoDao.getInstance(app).queryDefault().get(0).getAvatar();
            return avatar[0] != null && !avatar[0].isEmpty();
        });
        // The file served at that URL must match the cropped output byte for byte.
        try (InputStream in = new URL(avatar[0]).openStream()) {
            assertArrayEquals(Files.readAllBytes(cropped.toPath()), in.readAllBytes());
        }
    }
}
