/*
 * Loads font files from the assets "fonts/" folder and caches each Typeface by name in one
 * process-wide instance. The context passed to the first getInstance call is kept and used for all
 * loads; contexts passed later are ignored. A failed load is logged and returns null without being
 * cached, so the next request for that name tries again.
 */
package nl.privoro;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.HashMap;

public final class TypefaceCache
{
    private Context context = null;
    private HashMap<String, Typeface> typefaceCache = new HashMap<String, Typeface>();
    private static TypefaceCache instance = null;
    
    private TypefaceCache(final Context context) {
        this.context = context;
    }
    
    public static TypefaceCache getInstance(final Context context) {
        if (TypefaceCache.instance == null) {
            TypefaceCache.instance = new TypefaceCache(context);
        }
        return TypefaceCache.instance;
    }
    
    public final Typeface getTypeface(final String fontResourceName) {
        Typeface result = this.typefaceCache.get(fontResourceName);
        if (result == null) {
            try {
                result = Typeface.createFromAsset(this.context.getResources().getAssets(), "fonts/" + fontResourceName);
                this.typefaceCache.put(fontResourceName, result);
            }
            catch (Exception e) {
                Log.e("FontFactory", "Could not get typeface: " + e.getMessage() + " with name: " + fontResourceName);
                result = null;
            }
        }
        return result;
    }
}
