/*
 * A TextView that, on construction, scales its text size to the screen through PercentViewHelper.
 * When inflated from XML it also reads custom attributes and sets a font loaded by TypefaceCache.
 * Every layout params object it has not held before is scaled as it is set. PercentViewHelper.init
 * must run first unless debugEnabled is set, because scaleTextSize checks it.
 */
package nl.v;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.ViewGroup;

import nl.R;
import nl.privoro.Constants;
import nl.privoro.PercentViewHelper;
import nl.privoro.TypefaceCache;

public class TextView extends android.widget.TextView
{
    private boolean verticalText;
    private boolean autoResize;
    private int maxLines;
    private boolean ellipsizing;
    private static String typefaceAttribute;
    private static String defaultFontName;
    
    static {
        TextView.typefaceAttribute = "typeface";
        TextView.defaultFontName = "Oxygn-Regular.ttf";
    }
    
    public TextView(final Context context) {
        // Views made in code pass null attributes, so only the text size is scaled and no font is
        // set.
        super(context, null);
        this.applyFont(context, null);
    }
    
    public TextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before the font so this view's fontName updates defaultFontName
        // before applyFont uses it.
        this.readAttributes(context, attrs);
        this.applyFont(context, attrs);
    }
    
    public TextView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.readAttributes(context, attrs);
        this.applyFont(context, attrs);
    }
    
    private void applyFont(final Context context, final AttributeSet attrs) {
        PercentViewHelper.scaleTextSize(this);
        if (attrs != null) {
            // A typeface attribute in the Constants namespace takes precedence over
            // defaultFontName.
            String fontResourceName = attrs.getAttributeValue(Constants.XML_NAMESPACE, TextView.typefaceAttribute);
            if (fontResourceName == null) {
                fontResourceName = TextView.defaultFontName;
            }
            if (fontResourceName != null) {
                // Adds the Paint subpixel (0x80) and linear (0x40) text flags.
                this.setPaintFlags(this.getPaintFlags() | 0x80 | 0x40);
                final Typeface typeface = TypefaceCache.getInstance(context).getTypeface(fontResourceName);
                // A null typeface means the font failed to load, and the current typeface is kept.
                if (typeface != null) {
                    this.setTypeface(typeface);
                }
            }
        }
    }
    
    private void readAttributes(final Context context, final AttributeSet attrs) {
        if (attrs != null) {
            final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TextView);
            if (array != null) {
                this.verticalText = array.getBoolean(R.styleable.TextView_verticalTextView, false);
                this.autoResize = array.getBoolean(R.styleable.TextView_autoResize, false);
                this.ellipsizing = array.getBoolean(R.styleable.TextView_ellipsizingTextView, false);
                this.maxLines = array.getInt(R.styleable.TextView_maxLines, Integer.MAX_VALUE);
                // defaultFontName is static, so the fontName of the latest view read here becomes
                // the default for all later views. A view without the attribute keeps the default.
                if (array.hasValue(R.styleable.TextView_fontName)) {
                    TextView.defaultFontName = array.getString(R.styleable.TextView_fontName);
                }
                array.recycle();
            }
        }
    }
    
    @Override
    public void setLayoutParams(final ViewGroup.LayoutParams params) {
        PercentViewHelper.scaleLayoutParams(this, params);
        super.setLayoutParams(params);
    }
}
