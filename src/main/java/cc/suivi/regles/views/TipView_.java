/*
 * Inflates R.layout.view_tip into this TipView and binds tipText, which TipView.show writes the
 * tip into. The constructor registers with a private notifier. onFinishInflate inflates once and
 * fires that notifier to run onViewChanged. tipText must be bound before show is called, and build
 * guarantees this.
 */
package cc.suivi.regles.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cc.suivi.regles.R;

import nl.v.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TipView_ extends TipView
        implements OnViewChangedListener {
    /**
     * Keeps the layout from being inflated twice if onFinishInflate repeats.
     */
    private boolean initialized = false;

    // View.findViewById is a final generic method, so it cannot stand for HasViews.findViewById;
    // the lookups go through this adapter instead.
    private final HasViews views = new HasViews() {
        @Override
        public View findViewById(int id) {
            return TipView_.this.findViewById(id);
        }
    };

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public TipView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Unlike the bare constructor, this returns a view whose tipText is already set.
     */
    public static TipView build(Context context, AttributeSet attrs) {
        TipView_ instance = new TipView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public final void onFinishInflate() {
        if (!initialized) {
            initialized = true;
            inflate(getContext(), R.layout.view_tip, this);
            viewNotifier.notifyViewChanged(views);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Sets viewNotifier as current only for the registration, then puts the previous one back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Null if view_tip has no tip_text.
        this.tipText = (TextView) hasViews.findViewById(R.id.tip_text);
    }
}
