package cc.suivi.regles.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import cc.suivi.regles.calendar.PeriodTips;

import java.util.Random;

import nl.v.RelativeLayout;
import nl.v.TextView;

/**
 * Shows one random tip from PeriodTips in a dialog. The same view is reused as the content of
 * each new dialog.
 */
public class TipView extends RelativeLayout {

    protected TextView tipText;

    private final Random random = new Random();

    public TipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void show(Activity activity) {
        tipText.setText(PeriodTips.tips.get(random.nextInt(PeriodTips.tips.size())));
        // A view has one parent, so it leaves the previous dialog first.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        new AlertDialog.Builder(activity)
                .setTitle("نصيحة")
                .setView(this)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
