/*
 * Replaces the app's fonts with a single asset font by writing Typeface's static fields through
 * reflection. applyFonts builds a map from family names to Typefaces loaded from
 * fonts/sukar_regular.ttf in different styles, then passes it to overrideSystemFonts. On Lollipop
 * and later that map is merged into sSystemFontMap; on older versions each key is used as the name
 * of a static Typeface field. Both paths then overwrite DEFAULT, DEFAULT_BOLD, SANS_SERIF, SERIF
 * and MONOSPACE and call setDefault.
 */
package cc.suivi.regles.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class FontsOverride
{

    /**
     * The Context of the application.
     */
    private Context context;

    /**
     * Constructor.
     *
     * @param context, the Context of the application.
     */
    public FontsOverride(Context context){
        // The context is used only to reach its assets in loadTypeface, so it must be set before
        // applyFonts runs.
        this.context = context;
    }

    /**
     * Applies the custom fonts to the whole application.
     */
    public final void applyFonts(){
        // Every entry below reads this same asset, so the keys differ only in the style passed to
        // Typeface.create.
        String defaultBase = "sukar_regular.ttf";

        /** A {@link Map} that will contain references to the current
         * Android fonts, with their default font path and each one
         * associated with our custom font */
        Map<String, Typeface> fonts = new HashMap<>();

        // Each loadTypeface call decodes the asset again, so building this map loads the file ten
        // times.
        fonts.put("sans",               loadTypeface(defaultBase, 8));
        fonts.put("serif",              loadTypeface(defaultBase, 8));
        fonts.put("sans-serif",         loadTypeface(defaultBase, 8));

        fonts.put("sans-serif-bold",    loadTypeface(defaultBase, Typeface.BOLD));
        fonts.put("sans-serif-italic",  loadTypeface(defaultBase, Typeface.ITALIC));

        fonts.put("sans-serif-light",   loadTypeface(defaultBase, 4));
        fonts.put("sans-serif-condensed",loadTypeface(defaultBase, 5));
        fonts.put("sans-serif-thin",    loadTypeface(defaultBase, 6));
        fonts.put("sans-serif-medium",  loadTypeface(defaultBase , 7));
        fonts.put("sans-serif-black",   loadTypeface(defaultBase, 7));

        overrideSystemFonts(fonts);
    }

    /**
     * Override the system fonts with a defined set of fonts.
     *
     * @param fonts
     */
    private void overrideSystemFonts(Map<String, Typeface> fonts){
        // Only Lollipop and later use the shared family-name map; older versions take the
        // per-field branch below.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            try {
                Field field = Typeface.class.getDeclaredField("sSystemFontMap");
                field.setAccessible(true);
                // The field is static, so get and set take null as the receiver.
                Map<String, Typeface> oldFonts = (Map<String, Typeface>) field.get(null);

                // Merging keeps families not named here and replaces only the keys given.
                if(oldFonts != null){
                    oldFonts.putAll(fonts);
                } else {
                    // With no existing map, the custom map is installed whole.
                    oldFonts = fonts;
                }

                field.set(null, oldFonts);
                field.setAccessible(false);
            } catch (Exception e) {
                // Any failure here is only logged, and the method still goes on to the DEFAULT
                // overrides below.
                Log.e("TypefaceUtil", "Cannot set custom fonts");
            }
        } else {
            // Below Lollipop each map key is treated as the name of a static Typeface field.
            Map<String, Typeface> systemFonts = new HashMap<>();

            systemFonts.put("DEFAULT",      loadTypeface("sukar_regular.ttf", 8));
            systemFonts.put("MONOSPACE",    loadTypeface("sukar_regular.ttf", 8));
            systemFonts.put("SERIF",        loadTypeface("sukar_regular.ttf", 8));
            systemFonts.put("SANS_SERIF",   loadTypeface("sukar_regular.ttf", 8));

            systemFonts.put("DEFAULT_BOLD", loadTypeface("sukar_regular.ttf", Typeface.BOLD));

            // After this merge, fonts also holds the hyphenated family names; a name with a hyphen
            // can't be a Java field name, so its lookup throws NoSuchFieldException, which is
            // printed, and the loop goes on with the next entry.
            fonts.putAll(systemFonts);

            for (Map.Entry<String, Typeface> entry : fonts.entrySet()) {
                try {
                    Field field = Typeface.class.getDeclaredField(entry.getKey());
                    field.setAccessible(true);
                    field.set(null, entry.getValue());

                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }

        // Override "Typeface.DEFAULT"
        try {
            // This block runs on both branches, so these fields receive the custom font even when
            // the branch above failed.
            Field defaultFont = Typeface.class.getDeclaredField("DEFAULT");
            defaultFont.setAccessible(true);
            defaultFont.set(null, loadTypeface("sukar_regular.ttf", 8));

            Field defaultFontBold = Typeface.class.getDeclaredField("DEFAULT_BOLD");
            defaultFontBold.setAccessible(true);
            defaultFontBold.set(null, loadTypeface("sukar_regular.ttf", Typeface.BOLD));

            Field defaultFontSansSerif = Typeface.class.getDeclaredField("SANS_SERIF");
            defaultFontSansSerif.setAccessible(true);
            defaultFontSansSerif.set(null, loadTypeface("sukar_regular.ttf", 8));

            Field defaultFontSerif = Typeface.class.getDeclaredField("SERIF");
            defaultFontSerif.setAccessible(true);
            defaultFontSerif.set(null, loadTypeface("sukar_regular.ttf", 8));

            Field defaultFontMonospace = Typeface.class.getDeclaredField("MONOSPACE");
            defaultFontMonospace.setAccessible(true);
            defaultFontMonospace.set(null, loadTypeface("sukar_regular.ttf", 8));

            // setDefault is looked up by name; the first exception in this block stops the rest,
            // so any later fields keep their old values.
            Method setterDefault = Typeface.class.getDeclaredMethod("setDefault", Typeface.class);
            setterDefault.setAccessible(true);
            setterDefault.invoke(null, loadTypeface("sukar_regular.ttf", 8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates our custom {@link Typeface}.
     *
     * @param filename, the name of the font file.
     * @param style, the style of the font to use.
     * @return {@link Typeface} the custom font.
     */
    private Typeface loadTypeface(String filename, int style) {
        // For example, ("sukar_regular.ttf", Typeface.BOLD) reads fonts/sukar_regular.ttf from
        // assets and returns it in bold style.
        return Typeface.create(Typeface.createFromAsset(context.getAssets(), "fonts/" + filename), style);
    }
}
