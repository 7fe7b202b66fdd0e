package cc.suivi.regles.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class AppUtils {

    /**
     * The float result is truncated toward zero: at a density of 1.5, 3 dp gives 4.5 and returns
     * 4.
     */
    public static int dpToPx(Context c, int dp) {
        Resources r = c.getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    public static String join(String delim, Iterable<? extends Object> list) {

        // The iterable is iterated twice, so it must support a fresh iterator on each call.
        if(list == null || !list.iterator().hasNext()) return "";

        Iterator<? extends Object> it = list.iterator();
        // Null elements appear as "null". Example: join(", ", [1, 2, 3]) gives "1, 2, 3".
        StringBuilder b = new StringBuilder().append(it.next());

        while(it.hasNext())
            b.append(delim).append(it.next());

        return b.toString();
    }

    /**
     * True only on Samsung devices running API 21 or 22.
     */
    public static boolean isSamsungLollipop(){
        return (Build.MANUFACTURER.equalsIgnoreCase("samsung")
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    /**
     * Returns the integer values of a comma-separated String.
     * Nothing is returned when either argument is empty.
     *
     * @param statedValue
     * @param split
     * @return the list of splitted values.
     */
    public static List<Integer> splitToIntList(String statedValue, String split){
        List<Integer> rotatedValues = new LinkedList<>();

        // split only has to be non-empty; the text is split on commas whatever it holds.
        if(TextUtils.isEmpty(statedValue) || TextUtils.isEmpty(split)){
            return rotatedValues;
        }

        final String[] valuesAsStr = statedValue.split(",");

        for (int i = 0; i < valuesAsStr.length; i++) {
            try {
                // parseInt does not trim, so "1, 2" yields [1] because " 2" fails; "1,x,3" yields
                // [1, 3].
                int nbr = Integer.parseInt(valuesAsStr[i]);
                rotatedValues.add(nbr);
            } catch(NumberFormatException ex){
                ex.printStackTrace();
            }
        }

        return rotatedValues;
    }

    /**
     * Returns a boolean indicating if a Package has or not been installed.
     *
     * @param targetPackage, the target Package we want to know if installed.
     * @param pm, the PackageManager of the application.
     * @return a boolean saying whether the Package has or not been installed.
     */
    public static boolean isPackageInstalled(String targetPackage,
                                             PackageManager pm) {
        boolean installed = true;
        try {
            pm.getPackageInfo(targetPackage, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }
}
