/*
 * Scales the text size once in each constructor, and passes every new layout params object through
 * PercentViewHelper before the platform stores it.
 */
package nl.v;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import nl.privoro.PercentViewHelper;

/**
 * EditText whose text size and layout params are rescaled through PercentViewHelper.
 */
public class EditText extends android.widget.EditText
{
    public EditText(final Context context) {
        super(context);
        PercentViewHelper.scaleTextSize(this);
    }
    
    public EditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        PercentViewHelper.scaleTextSize(this);
    }
    
    public EditText(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        PercentViewHelper.scaleTextSize(this);
    }
    
    @Override
    public void setLayoutParams(final ViewGroup.LayoutParams params) {
        // Scaling comes first, so the params stored and used in layout are the adjusted ones.
        PercentViewHelper.scaleLayoutParams(this, params);
        super.setLayoutParams(params);
    }
}
