package app.res;

import android.app.Application;
import android.content.Context;

/**
 * The Application base: holds the application context for code that has none at hand.
 */
public abstract class AppContextHolder extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public abstract String getBugReportId();
}
