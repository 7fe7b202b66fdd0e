/*
 * Wires up the side menu list inherited from MenuFragment by inflating view_menu_listview. When
 * onViewCreated fires this fragment's own OnViewChangedNotifier, onViewChanged finds the list,
 * attaches an item click handler and calls bindAdapter. Lookups go through findViewById on the
 * stored root view, which exists only between onCreateView and onDestroyView.
 */
package cc.suivi.regles.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cc.suivi.regles.R;

import nl.v.ListView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MenuSideFragment_
    extends MenuFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public final void onCreate(Bundle savedInstanceState) {
        // Only the parent's onCreate runs with this fragment's notifier current; the previous
        // notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public final View findViewById(int id) {
        return (rootView == null) ? null : rootView.findViewById(id);
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // The layout is inflated only when the parent supplies no view.
            rootView = inflater.inflate(R.layout.view_menu_listview, container, false);
        }
        return rootView;
    }

    public final void onDestroyView() {
        // Cleared before the parent's teardown so findViewById stops returning views from the old
        // hierarchy.
        rootView = null;
        super.onDestroyView();
    }

    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public final void onViewChanged(HasViews hasViews) {
        menuList = ((ListView) hasViews.findViewById(R.id.menu_listview));
        if (menuList!= null) {
            menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped adapter item is cast to String, so the adapter must hold strings;
                    // it is then passed to handleMenuItem.
                    handleMenuItem(((String) parent.getAdapter().getItem(position)));
                }

            }
            );
        }
        bindAdapter();
    }

}
