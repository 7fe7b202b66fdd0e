/*
 * Connects the cycle list layout to CycleDatesFragment by inflating screen_cycle_dates_listview.
 * Once onViewCreated fires this fragment's own OnViewChangedNotifier, onViewChanged finds the list
 * view and binds the adapter built in the parent's onCreate. findViewById reads from the stored
 * root view, which exists only between onCreateView and onDestroyView.
 */
package cc.suivi.regles.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.suivi.regles.R;

import nl.v.ListView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CycleDatesListFragment
    extends CycleDatesFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The notifier swap covers only the parent's onCreate, so registrations made there reach
        // this fragment; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View findViewById(int id) {
        return (rootView == null)?null:rootView.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // The layout is inflated only when the parent supplies no view.
            rootView = inflater.inflate(R.layout.screen_cycle_dates_listview, container, false);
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

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // cycle_list must exist in the layout, because bindAdapter uses the list view without a
        // null check.
        listView = ((ListView) hasViews.findViewById(R.id.cycle_list));
        bindAdapter();
    }

    public static final class CycleDatesListFragmentBuilder
        extends FragmentBuilder<CycleDatesListFragmentBuilder, CycleDatesFragment>
    {


        @Override
        public final CycleDatesFragment build() {
            CycleDatesListFragment fragment_ = new CycleDatesListFragment();
            // Arguments collected by the builder are attached before the fragment is returned.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
