/*
 * Typed accessors over a private SharedPreferences file named after the context's class; each
 * method returns a field wrapper for a fixed key and default value.
 */
package cc.suivi.regles.app;

import android.content.Context;

import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.LongPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class MyPrefs_ extends SharedPreferencesHelper {
    public MyPrefs_(Context context) {
        super(context.getSharedPreferences(prefsFileName(context), Context.MODE_PRIVATE));
    }

    /**
     * Strips the package prefix only when a dot follows it. With package cc.suivi.regles and class
     * cc.suivi.regles.app.MainApplication_, the file is app.MainApplication__MyPrefs; a class
     * outside the package keeps its full name.
     */
    private static String prefsFileName(Context context) {
        StringBuilder sb = new StringBuilder();
        String packageName = context.getPackageName();
        String className = context.getClass().getName();
        int packageNameLength = packageName.length();
        if (className.startsWith(packageName) && className.length() > packageNameLength && className.charAt(packageNameLength) == '.') {
            className = className.substring(packageNameLength + 1);
        }
        return sb.append(className).append("_MyPrefs").toString();
    }

    public BooleanPrefField isMarried() {
        // Stored keys such as isMaried, notificatDaysValue and deafaultDaysBetweenCycle must stay
        // spelled as they are, or saved values are no longer found.
        return booleanField("isMaried", false);
    }

    public BooleanPrefField isNotificationEnabled() {
        return booleanField("isNotificatEnabled", true);
    }

    public IntPrefField getNotificationDays() {
        return intField("notificatDaysValue", 1);
    }
    public BooleanPrefField isHijri() {
        return booleanField("isHijri", true);
    }

    public IntPrefField getAvgDaysBetweenCycle() {
        // The default is what readers get whenever the key has never been written.
        return intField("avgDaysBetweenCycle", -1);
    }

    public IntPrefField getDefaultDaysBetweenCycle() {
        return intField("deafaultDaysBetweenCycle", 28);
    }

    public IntPrefField getMenstrualDays() {
        return intField("menstrualDays", 8);
    }

    public StringPrefField getCycleDate() {
        return stringField("cycleDate", "");
    }

    public BooleanPrefField isDataSet() {
        return booleanField("isDataSet", false);
    }

    public StringPrefField getTipIds() {
        return stringField("tipIds", "");
    }

    public LongPrefField getLastNotificationDate() {
        // 0 means unset; DataApplication.onCreate replaces it with the current time once data is
        // set.
        return longField("lastNotificationDate", 0l);
    }
}
