/*
 * Picks an activity from a system property or, failing that, the app's launcher activity, and
 * follows finished screens to the activity each one started. After letting queued work run, it
 * prints every visible non-empty text on the screen and on each showing dialog, and saves a PNG
 * with the dialogs drawn centred over a darkened screen.
 */
package com.telnozo.parent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Starts the app the way Android does, under Robolectric: the manifest's MAIN/LAUNCHER activity
 * (or the activity named by -Dactivity=...) and the screen that it hands on to, then prints the
 * texts the screen shows, dialogs included, and writes a picture of it to target/screen.png.
 * Not a test: run it with mvn -B -q test -Dtest=StartApp [-Dactivity=com.telnozo.parent.activity.MainActivity]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent intent;
        // Read from the JVM's system properties; when it is null or empty, the launcher activity
        // is used.
        String name = System.getProperty("activity");
        if (name == null || name.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // Only activities of this app's own package are matched, and the first match is used;
            // with none, get(0) throws IndexOutOfBoundsException.
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(intent, 0);
            intent.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        } else {
            // The given name is used as is, within the app's own package.
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        }
        // asSubclass throws ClassCastException when the named class is not an Activity.
        Class<? extends Activity> activityClass =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume, so its first screen is laid
        // out.
        Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        // As Android does, a screen that finishes at once hands on to the one that it started.
        Intent next;
        while (activity.isFinishing() && (next = shadowOf(activity).getNextStartedActivity()) != null) {
            activityClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(activityClass, next).setup().get();
        }
        // About two seconds in all: 20 rounds of running the main looper's queued work, 100 ms
        // apart, so replies posted from other threads can reach the screen.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }

        View screen = activity.getWindow().getDecorView();
        System.out.println("== " + activityClass.getSimpleName());
        printTexts(screen);
        // The screen is drawn at its laid-out size; draw falls back to 320x470 for a dimension
        // that is zero.
        Bitmap picture = draw(screen, screen.getWidth(), screen.getHeight());
        Canvas canvas = new Canvas(picture);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("== dialog");
                View window = dialog.getWindow().getDecorView();
                printTexts(window);
                // Each showing dialog first darkens the whole picture with black at alpha 0x99,
                // about 60 percent.
                canvas.drawColor(0x99000000);
                Bitmap shown = draw(window, window.getWidth(), window.getHeight());
                // Centred: a 720-pixel-wide picture and a 600-pixel-wide dialog give x = (720 -
                // 600) / 2 = 60.
                canvas.drawBitmap(shown, (picture.getWidth() - shown.getWidth()) / 2f,
                        (picture.getHeight() - shown.getHeight()) / 2f, null);
            }
        }
        // Relative to the working directory of the test run.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: " + png.getAbsolutePath());
    }

    /**
     * Depth first: a view that is not VISIBLE is skipped along with all its children, and only
     * TextViews with non-empty text are printed.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Measures the view at exactly the given size, lays it out and draws it into a new ARGB_8888
     * bitmap; a size of zero or less becomes 320 wide or 470 high.
     */
    private static Bitmap draw(View view, int width, int height) {
        width = width > 0 ? width : 320;
        height = height > 0 ? height : 470;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
