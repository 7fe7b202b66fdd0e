/*
 * Unlike Button and EditText, its constructors scale no text; only the layout params are adjusted,
 * on each set.
 */
package nl.v;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import nl.privoro.PercentViewHelper;

/**
 * LinearLayout whose layout params are rescaled through PercentViewHelper.
 */
public class LinearLayout extends android.widget.LinearLayout
{
    public LinearLayout(final Context context) {
        super(context);
    }
    
    public LinearLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
    
    public LinearLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    @Override
    public void setLayoutParams(final ViewGroup.LayoutParams params) {
        // Scaling comes first, so the adjusted params are the ones the parent lays out.
        PercentViewHelper.scaleLayoutParams(this, params);
        super.setLayoutParams(params);
    }
}
