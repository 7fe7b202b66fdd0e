/*
 * Builds the main calendar screen by inflating fragment_main_view. On view creation, this
 * fragment's own OnViewChangedNotifier calls onViewChanged, which fills CalendarFragment's text
 * view fields, attaches click handlers and places the CycleCalendar fragment in the calender
 * container. Tapping the remaining-days text jumps to today, the summary text opens a dialog and
 * the calculator text opens the calculator. The summary values are filled in later, by
 * CalendarFragment.onResume.
 */
package cc.suivi.regles.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.suivi.regles.R;
import cc.suivi.regles.app.AnalyticsTrackers;
import cc.suivi.regles.calendar.CycleCalendar;
import cc.suivi.regles.calendar.CycleManager;

import com.simplealertdialog.SimpleAlertDialog;

import nl.v.TextView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainCalendarFragment
    extends CalendarFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The notifier swap lasts only for the parent's onCreate; the previous notifier is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        return (rootView == null) ? null : rootView.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_main_view, container, false);
        }
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MainCalendarFragmentBuilder builder() {
        return new MainCalendarFragmentBuilder();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        remainingDays = ((TextView) hasViews.findViewById(R.id.remaining_days));
        todaySummary = ((TextView) hasViews.findViewById(R.id.tody_summery));
        menstrualDaysInfo = ((TextView) hasViews.findViewById(R.id.menstrual_days_info));
        calcRosy = ((TextView) hasViews.findViewById(R.id.calc_rosy));
        ovulationInfo = ((TextView) hasViews.findViewById(R.id.ovul_days_info));
        // Each handler is attached only when its view exists in the layout.
        if (remainingDays != null) {
            remainingDays.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    MainCalendarFragment.setToday();
                }
            });
        }
        if (todaySummary != null) {
            todaySummary.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Captured so the dialog can reach the fragment's activity from inside the
                    // anonymous listener.
                    CalendarFragment fragment = MainCalendarFragment.this;
                    AnalyticsTrackers.getInstance2().sendEvent("Calender screen", "Click",
                            "Summery");
                    SimpleAlertDialog dialog = new SimpleAlertDialog(fragment.getActivity());
                    dialog.setTitle(fragment.getActivity().getString(R.string.pop_up_title_summary_of_today_period));
                    try {
                        // If building the summary throws, the message stays unset and the dialog
                        // is still shown.
                        dialog.setMessage(CycleManager.getSummary());
                    } catch (Exception e) {
                    }
                    dialog.setCancelable(true);
                    dialog.show();
                }
            });
        }
        if (calcRosy != null) {
            calcRosy.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    MainCalendarFragment.this.showCalculator();
                }
            });
        }
        // replace is used rather than add, so a recreated view holds a single calendar fragment in
        // the container. The child manager ties that fragment's lifetime to this one.
        getChildFragmentManager().beginTransaction()
            .replace(R.id.calender, CycleCalendar.getCalendar()).commit();
    }

    public static final class MainCalendarFragmentBuilder
        extends FragmentBuilder<MainCalendarFragmentBuilder, CalendarFragment>
    {

        @Override
        public final CalendarFragment build() {
            MainCalendarFragment fragment_ = new MainCalendarFragment();
            // Builder arguments are attached before the fragment is returned.
            fragment_.setArguments(args);
            return fragment_;
        }

    }
}
