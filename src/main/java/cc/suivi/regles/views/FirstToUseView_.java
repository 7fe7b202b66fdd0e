package cc.suivi.regles.views;

import android.content.Context;
import android.os.Build;
import android.support.v7.view.ContextThemeWrapper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

import b.a.a_2;
import b.a.g;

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
        if (!initialized) {
            initialized = true;
            inflate(getContext(), R.layout.view_initdata_popup, this);
            viewNotifier.notifyViewChanged(new HasViews() { public View findViewById(int id) { return FirstToUseView_.this.findViewById(id); } });
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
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

                    if ((boolean) DataApplication.prefs.isHijri().get()) {
                        HijriDatePickerView view =
                                (HijriDatePickerView)
                                        DataApplication
                                                .getCurrentActivity()
                                                .getLayoutInflater()
                                                .inflate(R.layout.view_date_picker, null);

                        a_2 minDate = a_2.b(TimeZone.getDefault()).b(100);
                        a_2 maxDate = a_2.b(TimeZone.getDefault());
                        a_2 minHijri =
                                g.a(minDate.a(), minDate.b(), minDate.c());

                        a_2 maxHijri =
                                g.a(maxDate.a(), maxDate.b(), maxDate.c());


                        view.setMinDate(minHijri.a(TimeZone.getDefault()));
                        view.setMaxDate(maxHijri.a(TimeZone.getDefault()));

                        view.refresh();

                        view.setListener(new FirstToUseView$1(firstView));

                        a_2 date = new a_2((String) DataApplication
                                .prefs
                                .getCycleDate()
                                .get());

                        view.show(g.a(date.a(), date.b(), date.c()));
                    } else {
                        try {
                            Context context = firstView.getContext();
                            if (AppUtils.isSamsungLollipop()) {
                                new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog);
                            }
                        } catch (Exception _ex) {
                        }

                        DatePickerFragment picker = new DatePickerFragment();
                        picker.setInitialDate(DataApplication.prefs.getCycleDate().get());

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            picker.setMaxDate2(a_2.b(TimeZone.getDefault()).a(TimeZone.getDefault()));
                            picker.setMinDate2(a_2.b(TimeZone.getDefault()).b(100).a(TimeZone.getDefault()));
                        } else {
                            picker.setOnDateChangedListener(new FirstToUseView$2(firstView));
                        }

                        picker.setOnDateSetListener(new FirstToUseView$3(firstView));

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
        init();
    }
}
