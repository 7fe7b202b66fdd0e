/*
 * Process-wide startup: onCreate sets up the percent-view helper, Crashlytics, Google Analytics
 * and the Universal Image Loader. It then exposes the loader, its default display options and the
 * app context through static fields. prefs is never assigned here, so a subclass must set it
 * before any code reads it. A static slot holds the currently resumed BaseActivity, which the
 * activities themselves write and clear.
 */
package cc.suivi.regles.app;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import cc.suivi.regles.R;
import cc.suivi.regles.activities.base.BaseActivity;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.fabric.sdk.android.Fabric;

import java.io.File;

public abstract class BaseApplication extends Application {

    private static Context appContext;
       protected static String tag = "NApplication";
    /**
     * Null until onCreate has configured it; every caller relies on application startup having
     * finished.
     */
    public static ImageLoader imageLoader;
    public static com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;

    public static MyPrefs_ prefs;
    /**
     * Static, so it outlives activity instances; BaseActivity clears it on pause and destroy so a
     * finished activity is not left here.
     */
    private static BaseActivity currentActivity = null;

    @Override
    public void onCreate() {
        nl.privoro.PercentViewHelper.init(this);
        nl.privoro.PercentViewHelper.debugEnabled = true;

        // nl.privoro.PercentViewHelper is set up before super.onCreate; the remaining setup runs after it.
        super.onCreate();

        // Crash tracking
        Fabric.with(this, new Crashlytics());

        // get main app context (used in any Activity)
        appContext = getApplicationContext();
        GoogleAnalytics.getInstance(this);

        GoogleAnalytics.getLogger().setLogLevel(0);


        // The true argument prefers external storage for the image cache directory.
        File cacheDir = com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(this,true);

        // DisplayImageOptions is a set of options for a single image that are needed when loading and/or displaying it
        displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().resetViewBeforeLoading(true).showImageOnLoading(R.drawable.ic_launcher).cacheInMemory(true).showImageForEmptyUri(R.drawable.ic_launcher).showImageOnFail(R.drawable.ic_launcher).cacheOnDisk(true).considerExifParams(true)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.ARGB_8888).displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300)).build();

        // ImageLoaderConfiguration is applied once to ImageLoader
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(appContext).threadPoolSize(6).denyCacheImageMultipleSizesInMemory().memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(10 * 1024 * 1024)) // 10 Mb
                .diskCache(new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(cacheDir))
                .defaultDisplayImageOptions(displayOptions)
                .threadPriority(3).diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator()).build();

        // Code that uses imageLoader must run after this init.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);

        com.nostra13.universalimageloader.utils.L.disableLogging();


}



    /**
     * Null before the first onResume, and between an activity's onPause and the next onResume.
     */
    public static BaseActivity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Set current activity. Called in activity.onResume, cleared in activity.onPause
     */
    public static void setCurrentActivity(BaseActivity activity) {
        // Passing null clears the slot; BaseActivity does so only when it is the published one.
        currentActivity = activity;
    }

    /**
     * Null until onCreate has run.
     */
    public static Context getAppContext() {
        return appContext;
    }


}
