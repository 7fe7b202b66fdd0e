/*
 * Binds the mood dialog's views in the annotation-generated style. onCreate routes listener
 * registration to this instance's notifier, and onCreateView inflates the emoji grid layout.
 * onViewCreated then fires the notifier, which calls onViewChanged to find the recycler and save
 * button and fill the list. findViewById searches only the current content view, so lookups return
 * null before the view is created and after onDestroyView.
 */
package cc.suivi.regles.fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.suivi.regles.R;
import cc.suivi.regles.app.AnalyticsTrackers;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EmojiGridDialogFragment extends MoodDialogFragment implements HasViews, OnViewChangedListener {

    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this instance's own while the superclass runs, then
        // the previous one is restored. Registrations made during creation therefore go to this
        // fragment only.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View findViewById(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass takes priority, and the layout is inflated only when
        // it returns null.
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.frament_emoji_grid, container, false);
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
        onViewChangedNotifier.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {

        // recyclerView must be found here, because setupRecycler below uses it without a null
        // check.
        recyclerView = (RecyclerView) hasViews.findViewById(R.id.recycler_view);

        View saveView = hasViews.findViewById(R.id.save);

        if (saveView != null) {
            saveView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    AnalyticsTrackers.getInstance2().sendEvent("Calender screen", "Click", "Save mood");
                    // Dismissing triggers MoodDialogFragment.onDismiss, which hands the selected
                    // moods to the listener.
                    EmojiGridDialogFragment.this.dismiss();

                }
            });
        }

        setupRecycler();
    }

    public static final class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, MoodDialogFragment> {
        @Override
        public final MoodDialogFragment build() {
            // Builds this subclass, returned as its parent type, carrying the arguments collected
            // by the builder.
            EmojiGridDialogFragment fragment = new EmojiGridDialogFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }

}
