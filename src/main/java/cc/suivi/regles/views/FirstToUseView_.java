/*
 * Binds the setup view to its layout: each constructor registers the instance with its own
 * view-change notifier, and onFinishInflate inflates the layout once and fires that notifier.
 * onViewChanged then looks up the child views, wires the next, back and date-field clicks, and
 * finally calls init. A click on the date field opens a Hijri picker or a Gregorian date dialog,
 * depending on the stored calendar choice, and both are limited to the last 100 days. build
 * creates the view from code and calls onFinishInflate itself.
 */
package cc.suivi.regles.views;

import android.content.Context;
import android.os.Build;
import android.support.v7.view.ContextThemeWrapper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

import b.a.DateTime;
import b.a.HijriCalendar;

import cc.suivi.regles.R;
import cc.suivi.regles.app.DataApplication;
import cc.suivi.regles.utils.AppUtils;
import cc.suivi.regles.utils.DatePickerFragment;

import java.util.TimeZone;

import nl.v.Button;
import nl.v.TextView;
import nl.v.ViewFlipper;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FirstToUseView_ extends FirstToUseView
        implements OnViewChangedListener {
    private boolean initialized = false;

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public FirstToUseView_(Context context) {
        super(context);
        init_();
    }

    public FirstToUseView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public FirstToUseView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static FirstToUseView build(Context context) {
        FirstToUseView_ instance = new FirstToUseView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public final void onFinishInflate() {
        // The flag keeps a second onFinishInflate call from inflating the layout again and
        // duplicating the children.
        if (!initialized) {
            initialized = true;
            inflate(getContext(), R.layout.view_initdata_popup, this);
            // Notifying here runs onViewChanged, with view lookups limited to this view.
            viewNotifier.notifyViewChanged(new HasViews() { public View findViewById(int id) { return FirstToUseView_.this.findViewById(id); } });
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swapping in this instance's notifier makes the static register call attach to it, and
        // restoring the previous one leaves any enclosing notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        this.genderGroup = (RadioGroup) hasViews.findViewById(R.id.gender_group);
        this.flipper = (ViewFlipper) hasViews.findViewById(R.id.flipper);
        this.calendarGroup = (RadioGroup) hasViews.findViewById(R.id.calendar_group);
        this.backButton = (Button) hasViews.findViewById(R.id.back);
        this.lastCycleDate = (TextView) hasViews.findViewById(R.id.last_cycle_dt);
        this.nextButton = (Button) hasViews.findViewById(R.id.next);
        // Each binding is skipped when the layout has no view with that id.
        if (this.nextButton != null) {
            this.nextButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    FirstToUseView_.this.goNext();
                }
            });
        }
        if (this.lastCycleDate != null) {
            this.lastCycleDate.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    FirstToUseView firstView = FirstToUseView_.this;

                    // The calendar branch is chosen on each click, so changing the calendar radio
                    // changes which picker opens next time.
                    if ((boolean) DataApplication.prefs.isHijri().get()) {
                        HijriDatePickerView view =
                                (HijriDatePickerView)
                                        DataApplication
                                                .getCurrentActivity()
                                                .getLayoutInflater()
                                                .inflate(R.layout.view_date_picker, null);

                        // The window runs from 100 days ago to today; both ends are converted to
                        // Hijri and then to milliseconds for the picker bounds.
                        DateTime minDate = DateTime.today(TimeZone.getDefault()).minusDays(100);
                        DateTime maxDate = DateTime.today(TimeZone.getDefault());
                        DateTime minHijri =
                                HijriCalendar.fromGregorian(minDate.getYear(), minDate.getMonth(), minDate.getDay());

                        DateTime maxHijri =
                                HijriCalendar.fromGregorian(maxDate.getYear(), maxDate.getMonth(), maxDate.getDay());


                        view.setMinDate(minHijri.getMilliseconds(TimeZone.getDefault()));
                        view.setMaxDate(maxHijri.getMilliseconds(TimeZone.getDefault()));

                        view.refresh();

                        view.setListener(new FirstToUseView.HijriDateListener(firstView));

                        DateTime date = new DateTime(DataApplication
                                .prefs
                                .getCycleDate()
                                .get());

                        // The picker opens at the stored Gregorian date converted to Hijri.
                        view.show(HijriCalendar.fromGregorian(date.getYear(), date.getMonth(), date.getDay()));
                    } else {
                        try {
                            Context context = firstView.getContext();
                            if (AppUtils.isSamsungLollipop()) {
                                new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog);
                            }
                        } catch (Exception _ex) {
                        }

                        DatePickerFragment picker = new DatePickerFragment();
                        // The dialog starts from the stored Gregorian string.
                        picker.setInitialDate(DataApplication.prefs.getCycleDate().get());

                        // From Honeycomb on, the dialog gets fixed min and max bounds; on older
                        // platforms DateChangeListener instead moves any pick outside the window
                        // back to today.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            picker.setMaxDate2(DateTime.today(TimeZone.getDefault()).getMilliseconds(TimeZone.getDefault()));
                            picker.setMinDate2(DateTime.today(TimeZone.getDefault()).minusDays(100).getMilliseconds(TimeZone.getDefault()));
                        } else {
                            picker.setOnDateChangedListener(new FirstToUseView.DateChangeListener(firstView));
                        }

                        picker.setOnDateSetListener(new FirstToUseView.DateSetListener(firstView));

                        // Without a current activity there is no fragment manager, so the dialog
                        // is not shown and no error is raised.
                        if (DataApplication.getCurrentActivity() != null)
                            picker.show(DataApplication.getCurrentActivity().getSupportFragmentManager(), firstView.getContext().getString(R.string.period_last_date));
                    }

                }
            });
        }
        if (this.backButton != null) {
            this.backButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    FirstToUseView_.this.goBack();
                }
            });
        }
        // init runs last because it reads lastCycleDate and both radio groups, which are assigned
        // only above.
        init();
    }
}
