/*
 * Binds the about screen by inflating screen_about_us, finding the text view and three clickable
 * views, and then filling the text through the parent class. Android calls onCreate, then
 * onCreateView, then onViewCreated. The last of these fires this fragment's own
 * OnViewChangedNotifier, which calls onViewChanged, and every lookup there goes through
 * findViewById on the stored root view.
 */
package cc.suivi.regles.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.suivi.regles.R;
import cc.suivi.regles.calendar.PeriodTips;

import nl.v.TextView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AboutUsFragment
    extends AboutFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public final void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is current only while the parent's onCreate runs, so listeners
        // registered during that call land here. The previous notifier is then restored so other
        // screens are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public final View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, which is why onViewChanged
        // checks each view it finds.
        return (rootView == null) ? null : rootView.findViewById(id);
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the parent takes priority; the layout is inflated only when the
        // parent returns null.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.screen_about_us, container, false);
        }
        return rootView;
    }

    public final void onDestroyView() {
        // The root is dropped first so findViewById stops answering with views from the destroyed
        // hierarchy.
        rootView = null;
        super.onDestroyView();
    }

    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public final void onViewChanged(HasViews hasViews) {
        // The content view must exist in the layout, because showText uses it below without a null
        // check.
        contentView = ((TextView) hasViews.findViewById(R.id.content));
        View view_hayat = hasViews.findViewById(R.id.hayat);
        if (view_hayat!= null) {
            view_hayat.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    // Opens the store address with a generic VIEW intent and lets the system
                    // choose the handler.
                    AboutUsFragment.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(PeriodTips.storeUrl)));
                }

            }
            );
        }
        View view_share = hasViews.findViewById(R.id.share);
        if (view_share!= null) {
            view_share.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                	AboutUsFragment.this.shareApp();
                }

            }
            );
        }
        View view_app = hasViews.findViewById(R.id.app);
        if (view_app!= null) {
            view_app.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                	AboutUsFragment.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(MenuFragment.appsUrl)));
                }

            }
            );
        }
        // Runs last, after contentView has been assigned above.
        showText();
    }

    public static final class AboutUsFragmentBuilder
        extends FragmentBuilder<AboutUsFragmentBuilder, AboutFragment>
    {


        public final AboutFragment build() {
            AboutUsFragment fragment_ = new AboutUsFragment();
            // args is the bundle collected by FragmentBuilder; it is attached before the fragment
            // is returned.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
