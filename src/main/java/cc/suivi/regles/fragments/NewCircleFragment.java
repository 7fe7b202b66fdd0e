/*
 * Concrete circle screen in the annotation-generated pattern. It inflates the circle layout and,
 * from onViewCreated, binds the circle view, tip text and image fields that CircleFragment later
 * uses in onResume. It also wires three clicks: the tip text opens a dialog with the current tip,
 * the info icon swaps in a new tip, and the circle opens the calendar through the host. The
 * builder creates this class but returns it as a CircleFragment.
 */
package cc.suivi.regles.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cc.suivi.regles.R;
import cc.suivi.regles.app.AnalyticsTrackers;
import cc.suivi.regles.views.NewCircleView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewCircleFragment extends CircleFragment implements HasViews, OnViewChangedListener {

    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // While the superclass runs, listener registrations land in this instance's notifier, and
        // the previous static notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View findViewById(int id) {
        // Null until onCreateView and again after onDestroyView.
        return contentView == null ? null : contentView.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_new_circle, container, false);
        }
        return contentView;
    }

    @Override
    public final void onDestroyView() {
        contentView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs before onResume in the fragment lifecycle, so the fields are bound by the time
        // CircleFragment reads them.
        onViewChangedNotifier.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {

        // The layout must contain R.id.circle, because its click listener below is set without a
        // null check and onResume also uses it.
        circleView = (NewCircleView) hasViews.findViewById(R.id.circle);
        infoText = (TextView) hasViews.findViewById(R.id.infoText);
        cycleImage = (ImageView) hasViews.findViewById(R.id.image);

        if (infoText != null) {
            infoText.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Shows currentFact as set by the last showRandomFact call. If no tip has been
                    // chosen yet, the message is null.
                    new AlertDialog.Builder(getContext()).setTitle("معلومة")
                            .setMessage(currentFact)
                            .setPositiveButton("إغلاق", new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
            });
        }

        View infoImg = hasViews.findViewById(R.id.infoimg);

        if (infoImg != null) {
            infoImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Records the click and replaces the tip shown.
                    onInfoClicked();
                }
            });
        }


        circleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // While detached, a tap on the circle does nothing.
                if (hostActivity != null) {
                    if (hostActivity != null) {
                        // Shows the interstitial ad before leaving for the calendar, as the menu does.
                        hostActivity.showInterstitialAd();
                    }

                    AnalyticsTrackers.getInstance2().sendEvent("Circle screen", "Click", "circle");
                    hostActivity.showFragment(MainCalendarFragment.builder().build());
                }
            }
        });
    }

    public static final class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, CircleFragment> {
        @Override
        public final CircleFragment build() {
            // The arguments gathered by the builder become the fragment's arguments.
            NewCircleFragment fragment = new NewCircleFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
