// Stand-in for the spinner-wheel library's numeric adapter: the numbers min..max, each shown in an item layout's text view.
package antistatic.spinnerwheel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class NumericWheelAdapter {

    private final Context context;
    private final int min;
    private final int max;
    private int itemLayout;
    private int itemTextId;
    private Integer textColor;

    public NumericWheelAdapter(Context context, int min, int max) {
        this.context = context;
        this.min = min;
        this.max = max;
    }

    /** Item layout resource. */
    public void setItemResource(int layoutRes) {
        itemLayout = layoutRes;
    }

    /** Id of the text view inside the item layout. */
    public void setItemTextResource(int textViewId) {
        itemTextId = textViewId;
    }

    /** Item text colour. */
    public void setTextColor(int color) {
        textColor = color;
    }

    /** Text of the item at index. */
    public CharSequence getItemText(int index) {
        return String.valueOf(min + index);
    }

    public int getItemsCount() {
        return max - min + 1;
    }

    /** A view showing the item at index, reusing convertView when given. */
    public View getItem(int index, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(itemLayout, parent, false);
        }
        TextView text = (TextView) (itemTextId != 0 ? view.findViewById(itemTextId) : view);
        text.setText(getItemText(index));
        if (textColor != null) {
            text.setTextColor(textColor);
        }
        return view;
    }
}
