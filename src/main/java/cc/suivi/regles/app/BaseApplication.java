package cc.suivi.regles.app;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import cc.suivi.regles.R;
import cc.suivi.regles.activities.base.BaseActivity;

import com.b.a.f;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.c_2;

import io.fabric.sdk.android.Fabric;

import java.io.File;

/**
 * Static state shared app-wide: prefs, image loader, display options, app context and the resumed
 * activity.
 */
public abstract class BaseApplication extends Application {

    private static Context appContext;
       protected static String tag = "NApplication";
    public static c_2 imageLoader;
    public static com.nostra13.universalimageloader.core.b_2 displayOptions;

    public static MyPrefs_ prefs;
    /**
     * Set in BaseActivity.onResume. It is cleared in onPause or onDestroy only by the instance it
     * points to.
     */
    private static BaseActivity currentActivity = null;

    @Override
    public void onCreate() {
        nl.privoro.b_2.a(this);
        nl.privoro.b_2.a = true;

        // nl.privoro.b_2 is set up before super.onCreate; the remaining setup runs after it.
        super.onCreate();

        // Crash tracking
        Fabric.a(this, new f());

        // get main app context (used in any Activity)
        appContext = getApplicationContext();
        com.google.android.gms.analytics.d.a(this);

        com.google.android.gms.analytics.d.f().a(0);


        File cacheDir = com.nostra13.universalimageloader.b.c.a(this,true);

        // DisplayImageOptions is a set of options for a single image that are needed when loading and/or displaying it
        displayOptions = new com.nostra13.universalimageloader.core.b_2.a_2().d(true).b(R.drawable.ic_launcher).a(true).b(R.drawable.ic_launcher).a(R.drawable.ic_launcher).b(true).c(true)
                .c(com.nostra13.universalimageloader.core.a.a_2.c).a(Bitmap.Config.ARGB_8888).a(new com.nostra13.universalimageloader.core.c.b_2(300)).a();

        // ImageLoaderConfiguration is applied once to ImageLoader
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(appContext).a(6).a().a(new com.nostra13.universalimageloader.a.b.a.b_2(10 * 1024 * 1024)) // 10 Mb
                .a(new com.nostra13.universalimageloader.a.a.a.b_2(cacheDir))
                .a(displayOptions)
                .b(3).a(new com.nostra13.universalimageloader.a.a.b.c()).b();

        // The configuration is applied once here. It embeds displayOptions, so those must be built
        // first, and a cache limit of 10 * 1024 * 1024 = 10,485,760.
        imageLoader = c_2.a();
        imageLoader.a(config);

        com.nostra13.universalimageloader.b.a_2.a();


}



    public static BaseActivity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Set current activity. Called in activity.onResume, cleared in activity.onPause
     */
    public static void setCurrentActivity(BaseActivity activity) {
        currentActivity = activity;
    }

    /**
     * Null until onCreate has run.
     */
    public static Context getAppContext() {
        return appContext;
    }


}
