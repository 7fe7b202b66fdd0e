/*
 * Binds HijriDatePickerView's three pickers from its inflated layout. The constructors register
 * this view with its own OnViewChangedNotifier, and onFinishInflate fires that notifier once.
 * onViewChanged then finds the day, year and month pickers by id and calls updatePickers.
 */
package cc.suivi.regles.views;

import android.content.Context;
import android.util.AttributeSet;

import cc.suivi.regles.R;

import newline.customnum.NumberPicker;

import android.view.View;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HijriDatePickerView_
    extends HijriDatePickerView
    implements OnViewChangedListener
{

    /**
     * Guards the notification so a second onFinishInflate does not bind again.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    public HijriDatePickerView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HijriDatePickerView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    public final void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            viewHelper.notifyViewChanged(new HasViews() { public View findViewById(int id) { return HijriDatePickerView_.this.findViewById(id); } });
        }
        super.onFinishInflate();
    }

    private void init() {
        // Swaps this view's notifier in only while registering, then restores the previous one so
        // other registrations are unaffected.
        OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousViewHelper);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        day = ((NumberPicker) hasViews.findViewById(R.id.day));
        year = ((NumberPicker) hasViews.findViewById(R.id.year));
        monthName = ((NumberPicker) hasViews.findViewById(R.id.month_name));
        // Runs only after all three lookups, since updatePickers dereferences each picker.
        updatePickers();
    }

}
