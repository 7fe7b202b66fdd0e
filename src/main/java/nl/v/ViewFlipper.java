/*
 * Has only the two constructors shown, with no defStyleAttr form, and scales no text.
 */
package nl.v;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import nl.privoro.PercentViewHelper;

/**
 * ViewFlipper whose layout params are rescaled through PercentViewHelper.
 */
public class ViewFlipper extends android.widget.ViewFlipper
{
    public ViewFlipper(final Context context) {
        super(context);
    }
    
    public ViewFlipper(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public void setLayoutParams(final ViewGroup.LayoutParams params) {
        // Scaling comes first, so the adjusted params are the ones laid out.
        PercentViewHelper.scaleLayoutParams(this, params);
        super.setLayoutParams(params);
    }
}
