package com.telnozo.parent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.telnozo.base.util.DeviceIdUtil;
import com.telnozo.parent.R;
import com.telnozo.parent.fragment.UserAgreementFragment;
import com.telnozo.parent.storage.CommonPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @After
    public void resetDeviceIdUse() {
        DeviceIdUtil.useDeviceId = false;
    }

    /** Starts what the manifest's MAIN/LAUNCHER intent resolves to, as the home screen does. */
    private static Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
        intent.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        return Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
    }

    private static AlertDialog privacyDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static String next(Activity activity) {
        activity.findViewById(R.id.next_tv).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstStartAgreesAndGoesToTheGuideThenToLoginOnceTheGuideWasSeen() {
        Activity launcher = launch();
        assertTrue(launcher.getFragmentManager().findFragmentById(R.id.container) instanceof UserAgreementFragment);
        AlertDialog dialog = privacyDialog();
        dialog.findViewById(R.id.agree_tv).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(CommonPrefs.isPermissionRead(launcher));
        assertTrue(DeviceIdUtil.useDeviceId);
        assertEquals(GuideActivity.class.getName(), next(launcher));
        assertTrue(launcher.isFinishing());

        CommonPrefs.setFirstOpen(launcher, false);
        ShadowAlertDialog.reset();
        launcher = launch();
        assertNull(privacyDialog());
        assertEquals(LoginActivity.class.getName(), next(launcher));

        CommonPrefs.setAccountPhone(launcher, "13800000000");
        assertEquals(MainActivity.class.getName(), next(launch()));
    }

    @Test
    public void refusingFinishesTheScreenAndStoresNothing() {
        Activity launcher = launch();
        privacyDialog().findViewById(R.id.refuse_tv).performClick();
        assertTrue(launcher.isFinishing());
        assertFalse(CommonPrefs.isPermissionRead(launcher));
        assertFalse(DeviceIdUtil.useDeviceId);
    }

    @Test
    public void theLinksOpenTheirPagesInWebViewActivity() {
        Activity launcher = launch();
        String agreement = launcher.getString(R.string.user_agreement_url);
        String privacy = launcher.getString(R.string.user_privacy_url);
        AlertDialog dialog = privacyDialog();
        dialog.findViewById(R.id.tv_user_use_agreement).performClick();
        assertOpened(launcher, agreement);
        dialog.findViewById(R.id.tv_privacy_policy).performClick();
        assertOpened(launcher, privacy);
        TextView links = launcher.findViewById(R.id.alreadyRead_tv);
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class);
        spans[0].onClick(links);
        assertOpened(launcher, agreement);
        spans[1].onClick(links);
        assertOpened(launcher, privacy);
    }

    private static void assertOpened(Activity activity, String url) {
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(url, page.getStringExtra("picUrl"));
    }

    /** ParentActivity (nothing opens it) goes on by the stored state and closes itself. */
    @Test
    public void parentActivityRoutesByTheStoredState() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        CommonPrefs.setPermissionRead(app, true);
        assertEquals(LauncherActivity.class.getName(), route());
        assertTrue(DeviceIdUtil.useDeviceId);
        CommonPrefs.setFirstOpen(app, false);
        assertEquals(LoginActivity.class.getName(), route());
        CommonPrefs.setAccountPhone(app, "13800000000");
        assertEquals(MainActivity.class.getName(), route());
    }

    private static String route() {
        Activity parent = Robolectric.buildActivity(ParentActivity.class).setup().get();
        assertTrue(parent.isFinishing());
        return shadowOf(parent).getNextStartedActivity().getComponent().getClassName();
    }
}
