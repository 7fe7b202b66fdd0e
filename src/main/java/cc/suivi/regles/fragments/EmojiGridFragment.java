/*
 * Supplies the emoji dialog's layout. onCreateView inflates frament_emoji_grid, and onViewCreated
 * fires this fragment's own OnViewChangedNotifier so that onViewChanged can find the recycler view
 * and call setupRecycler. The static builder creates instances with their arguments set, typed as
 * EmojiDialogFragment.
 */
package cc.suivi.regles.fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.suivi.regles.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EmojiGridFragment
    extends EmojiDialogFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is swapped in only for the parent's onCreate, and the earlier
        // one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View findViewById(int id) {
        // Returns null outside the span from onCreateView to onDestroyView.
        return (rootView == null) ? null : rootView.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frament_emoji_grid, container, false);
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

    public static EmojiGridFragmentBuilder builder() {
        return new EmojiGridFragmentBuilder();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // recycler_view must be present in the layout, because setupRecycler uses it without a
        // check.
        recyclerView = ((RecyclerView) hasViews.findViewById(R.id.recycler_view));
        setupRecycler();
    }

    public static final class EmojiGridFragmentBuilder
        extends FragmentBuilder<EmojiGridFragmentBuilder, EmojiDialogFragment>
    {

        @Override
        public final EmojiDialogFragment build() {
            EmojiGridFragment fragment_ = new EmojiGridFragment();
            // Arguments gathered by the builder are put on the fragment before it is returned.
            fragment_.setArguments(args);
            return fragment_;
        }

    }
}
