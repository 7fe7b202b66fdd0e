package newline.customnum;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Vertical picker: an up button, the current value (or its display name) and a down button.
 * Values set through setValue do not reach the listener; only button presses do.
 */
public class NumberPicker extends LinearLayout
{
    private int minValue;
    private int maxValue;
    private int value;
    private String[] displayedValues;
    private boolean wrap;
    private OnValueChangeListener listener;
    private final TextView valueText;
    
    public NumberPicker(final Context context) {
        this(context, null);
    }
    
    public NumberPicker(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER_HORIZONTAL);
        this.addView(this.makeButton("\u25B2", 1));
        this.valueText = new TextView(context);
        this.valueText.setGravity(Gravity.CENTER);
        this.valueText.setTextSize(20.0f);
        this.addView(this.valueText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        this.addView(this.makeButton("\u25BC", -1));
        this.showValue();
    }
    
    private Button makeButton(final String label, final int step) {
        final Button button = new Button(this.getContext());
        button.setText(label);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                NumberPicker.this.step(step);
            }
        });
        return button;
    }
    
    private void step(final int delta) {
        int next = this.value + delta;
        if (next > this.maxValue) {
            next = this.wrap ? this.minValue : this.maxValue;
        }
        else if (next < this.minValue) {
            next = this.wrap ? this.maxValue : this.minValue;
        }
        if (next != this.value) {
            this.value = next;
            this.showValue();
            if (this.listener != null) {
                this.listener.onValueChange(this, next);
            }
        }
    }
    
    private void showValue() {
        final int index = this.value - this.minValue;
        if (this.displayedValues != null && index >= 0 && index < this.displayedValues.length) {
            this.valueText.setText(this.displayedValues[index]);
        }
        else {
            this.valueText.setText(String.valueOf(this.value));
        }
    }
    
    /**
     * The current value.
     */
    public final int getValue() {
        return this.value;
    }
    
    /**
     * Sets the minimum; a value below it moves up to it.
     */
    public final void setMinValue(final int min) {
        this.minValue = min;
        if (this.maxValue < min) {
            this.maxValue = min;
        }
        this.setValue(this.value);
    }
    
    /**
     * Sets the maximum; a value above it moves down to it.
     */
    public final void setMaxValue(final int max) {
        this.maxValue = max;
        if (this.minValue > max) {
            this.minValue = max;
        }
        this.setValue(this.value);
    }
    
    /**
     * Sets the value, kept within the range, without notifying the listener.
     */
    public final void setValue(final int newValue) {
        this.value = Math.max(this.minValue, Math.min(this.maxValue, newValue));
        this.showValue();
    }
    
    /**
     * Names shown instead of the numbers; index 0 is the minimum value.
     */
    public final void setDisplayedValues(final String[] names) {
        this.displayedValues = names;
        this.showValue();
    }
    
    public final void setOnValueChangedListener(final OnValueChangeListener listener) {
        this.listener = listener;
    }
    
    /**
     * Whether stepping past one end continues at the other.
     */
    public final void setWrapSelectorWheel(final boolean wrap) {
        this.wrap = wrap;
    }
    
    public interface OnValueChangeListener
    {
        void onValueChange(NumberPicker picker, int newValue);
    }
}
