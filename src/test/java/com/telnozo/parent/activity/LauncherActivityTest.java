/*
 * Drives start-up from the manifest's launcher entry. ParentActivity closes at once and forwards
 * to a screen chosen from stored preferences: first the agreement screen with its privacy dialog,
 * then the guide, login or the home screen. The helpers resolve and launch that entry, return the
 * alert dialog only while it is showing, and click Next to read which screen follows. Tests cover
 * agreeing, refusing, the agreement links, and routing as each stored flag gets set.
 */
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
        // Agreeing sets this static field and nothing else in these tests clears it, so without
        // this reset the next test would start with it true.
        DeviceIdUtil.useDeviceId = false;
    }

    /**
     * Starts what the manifest's MAIN/LAUNCHER intent resolves to, as the home screen does, and
     * gives the screen that it hands on to as it closes.
     */
    private static Intent launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
        // Only the first match is used; the assertion pins the launcher entry to ParentActivity
        // before the intent is aimed at it by package and class name.
        assertEquals(ParentActivity.class.getName(), found.get(0).activityInfo.name);
        intent.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        Activity start = Robolectric.buildActivity(ParentActivity.class, intent).setup().get();
        // ParentActivity finishes during its own setup, and the intent it started on the way is
        // what launch returns.
        assertTrue(start.isFinishing());
        return shadowOf(start).getNextStartedActivity();
    }

    /** The agreement screen, as the launcher intent reaches it on a first start. */
    private static Activity agreementScreen() {
        Intent next = launch();
        assertEquals(LauncherActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LauncherActivity.class, next).setup().get();
    }

    private static AlertDialog privacyDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The latest alert dialog stays recorded after it is dismissed, so a dismissed dialog and
        // a missing one both give null, which lets tests assert that no dialog came up.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static String next(Activity activity) {
        activity.findViewById(R.id.next_tv).performClick();
        // Returns the class name from the next intent in this activity's started queue.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstStartAgreesAndGoesToTheGuideThenToLoginOnceTheGuideWasSeen() {
        Activity launcher = agreementScreen();
        assertTrue(launcher.getFragmentManager().findFragmentById(R.id.container) instanceof UserAgreementFragment);
        AlertDialog dialog = privacyDialog();
        dialog.findViewById(R.id.agree_tv).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(CommonPrefs.isPermissionRead(launcher));
        assertTrue(DeviceIdUtil.useDeviceId);
        assertEquals(GuideActivity.class.getName(), next(launcher));
        assertTrue(launcher.isFinishing());

        // The agreement screen's own next step, once the guide was seen and once logged in.
        CommonPrefs.setFirstOpen(launcher, false);
        // Clears the dialog recorded by the first screen, so the null check below sees only what
        // the fresh screen shows.
        ShadowAlertDialog.reset();
        // Built without the launcher intent. With the agreement already stored the screen skips
        // the dialog, and Next follows the first-open flag to login, then the stored phone to the
        // home screen.
        launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertNull(privacyDialog());
        assertEquals(LoginActivity.class.getName(), next(launcher));
        CommonPrefs.setAccountPhone(launcher, "13800000000");
        assertEquals(MainActivity.class.getName(),
                next(Robolectric.buildActivity(LauncherActivity.class).setup().get()));
    }

    @Test
    public void refusingFinishesTheScreenAndStoresNothing() {
        Activity launcher = agreementScreen();
        privacyDialog().findViewById(R.id.refuse_tv).performClick();
        assertTrue(launcher.isFinishing());
        assertFalse(CommonPrefs.isPermissionRead(launcher));
        assertFalse(DeviceIdUtil.useDeviceId);
    }

    @Test
    public void theLinksOpenTheirPagesInWebViewActivity() {
        Activity launcher = agreementScreen();
        String agreement = launcher.getString(R.string.user_agreement_url);
        String privacy = launcher.getString(R.string.user_privacy_url);
        AlertDialog dialog = privacyDialog();
        dialog.findViewById(R.id.tv_user_use_agreement).performClick();
        assertOpened(launcher, agreement);
        dialog.findViewById(R.id.tv_privacy_policy).performClick();
        assertOpened(launcher, privacy);
        TextView links = launcher.findViewById(R.id.alreadyRead_tv);
        // The already-read line holds two clickable spans in text order: the first opens the
        // agreement and the second the privacy policy, the same pages as the dialog's two links.
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class);
        spans[0].onClick(links);
        assertOpened(launcher, agreement);
        spans[1].onClick(links);
        assertOpened(launcher, privacy);
    }

    private static void assertOpened(Activity activity, String url) {
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The page URL travels in the picUrl extra.
        assertEquals(url, page.getStringExtra("picUrl"));
    }

    /** The launcher intent goes on by the stored state: no agreement screen once it was passed. */
    @Test
    public void theLauncherIntentRoutesByTheStoredState() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        CommonPrefs.setPermissionRead(app, true);
        // Each stored value moves the route one step. Permission read alone gives the agreement
        // screen and switches on the device id, a seen guide then gives login, and a stored phone
        // gives the home screen.
        assertEquals(LauncherActivity.class.getName(), launch().getComponent().getClassName());
        assertTrue(DeviceIdUtil.useDeviceId);
        CommonPrefs.setFirstOpen(app, false);
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
        CommonPrefs.setAccountPhone(app, "13800000000");
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }
}
