/*
 * Inflates R.layout.view_rosy_calc into this RosyCalc, then fills the inherited view fields, wires
 * three clicks and calls setup. The constructor registers this object with its own private
 * notifier. onFinishInflate then inflates once and fires that notifier, which runs onViewChanged
 * with the lookup adapter. build runs that inflation at once; a bare constructor leaves the view
 * empty and the fields null.
 */
package cc.suivi.regles.views;

import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;

import cc.suivi.regles.R;

import nl.v.Button;
import nl.v.TextView;
import nl.v.ViewFlipper;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RosyCalc_ extends RosyCalc
        implements OnViewChangedListener {
    /**
     * Keeps the layout from being inflated twice if onFinishInflate runs again.
     */
    private boolean initialized = false;

    // View.findViewById is a final generic method, so it cannot stand for HasViews.findViewById;
    // the lookups go through this adapter instead.
    private final HasViews views = new HasViews() {
        @Override
        public View findViewById(int id) {
            return RosyCalc_.this.findViewById(id);
        }
    };

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public RosyCalc_(Context context) {
        super(context);
        init_();
    }

    /**
     * The instance is returned as RosyCalc, already inflated and bound.
     */
    public static RosyCalc build(Context context) {
        RosyCalc_ instance = new RosyCalc_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public final void onFinishInflate() {
        if (!initialized) {
            initialized = true;
            inflate(getContext(), R.layout.view_rosy_calc, this);
            // Fires after inflation, so the lookups in onViewChanged find the new children.
            viewNotifier.notifyViewChanged(views);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes viewNotifier the current notifier only for this registration, then restores the
        // previous one, so this view is bound only when its own notifier fires.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // A lookup returns null if the layout lacks the id; only the three clicked views are
        // null-checked, and setup runs in any case.
        this.calendarGroup = (RadioGroup) hasViews.findViewById(R.id.calendar_group);
        this.flipper = (ViewFlipper) hasViews.findViewById(R.id.flipper);
        this.dateLabel = (TextView) hasViews.findViewById(R.id.date_label);
        this.navButton = (Button) hasViews.findViewById(R.id.nav_button);
        this.startDateLabel = (TextView) hasViews.findViewById(R.id.start_date_label);
        this.endDateLabel = (TextView) hasViews.findViewById(R.id.end_date_label);
        this.avgDayPicker = (CalcAvgDayPicker) hasViews.findViewById(R.id.avg_day_picker);
        this.startButton = (Button) hasViews.findViewById(R.id.start_button);
        if (this.dateLabel != null) {
            this.dateLabel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    RosyCalc_.this.pickDate();
                }
            });
        }
        if (this.navButton != null) {
            this.navButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    RosyCalc_.this.toggleStep();
                }
            });
        }
        if (this.startButton != null) {
            this.startButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // postUpdate is called on RosyCalc statically, not on this instance.
                    RosyCalc.postUpdate();
                }
            });
        }
        // Runs last, once every field and listener is in place.
        setup();
    }
}
