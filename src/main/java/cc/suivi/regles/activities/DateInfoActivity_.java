/*
 * Drives the day-detail screen on top of DailyEntryActivity. onCreate copies the date, title and
 * action extras from the launching intent into inherited fields, then inflates the info layout.
 * Each setContentView overload fires the instance notifier, which calls back onViewChanged. That
 * method looks up the views, wires click handlers to the parent's editing methods and finally
 * calls loadEntry. Callers launch the screen through IntentBuilder_, which writes the same extra
 * keys that loadExtras later reads.
 */
package cc.suivi.regles.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import cc.suivi.regles.R;

import nl.v.TextView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DateInfoActivity_
  extends DailyEntryActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();
  
  @Override
  public final void onCreate(Bundle sb)
  {
	    OnViewChangedNotifier previousAnnotationHelper = OnViewChangedNotifier.replaceNotifier(this.annotationHelper);
	    OnViewChangedNotifier.registerOnViewChangedListener(this);
	    // Runs before super.onCreate, so titleFormat, date and placeholderText already hold the
	    // intent values when the parent's onCreate executes.
	    loadExtras();
	    super.onCreate(sb);
	    // Puts back whichever notifier was current before, so the static slot is left as it was
	    // found; the field reference this activity holds is not affected.
	    OnViewChangedNotifier.replaceNotifier(previousAnnotationHelper);
	    // Inflating here triggers onViewChanged through the overridden setContentView, so views
	    // are bound and the entry loaded only after the parent's onCreate has finished.
	    setContentView(R.layout.info_activity);
  }
  
  @Override
  public final void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    // Calling any setContentView again reruns onViewChanged, which rebinds the views, attaches
    // fresh listeners and calls loadEntry once more.
    this.annotationHelper.notifyViewChanged(this);
  }
  
  @Override
  public final void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.annotationHelper.notifyViewChanged(this);
  }
  
  @Override
  public final void setContentView(View view)
  {
    super.setContentView(view);
    this.annotationHelper.notifyViewChanged(this);
  }
  
  public static IntentBuilder_ createIntentBuilder(Context context)
  {
    return new IntentBuilder_(context);
  }
  
  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent event)
  {
	// Platforms older than API 5 do not call onBackPressed() themselves
	if (SdkVersionHelper.getSdkInt() < 5) {
		      // Only the first down event of a Back press counts; repeats from a held key (repeat
		      // count above 0) are ignored.
		      if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		      {
		        onBackPressed();
		      }
		    }
	    // The event still goes to the superclass in every case, including after onBackPressed has
	    // run.
	    return super.onKeyDown(keyCode, event);
  }
  
  @Override
  public final void onViewChanged(HasViews hasViews)
  {
    // A lookup yields null when the inflated layout lacks that id; the fields are assigned
    // regardless, and only the listener wiring below checks for null.
    saveButton = ((ImageButton)hasViews.findViewById(R.id.toolbar_settings));
    temperatureText = ((TextView)hasViews.findViewById(R.id.temp));
    backButton = ((ImageButton)hasViews.findViewById(R.id.back));
    symptomsText = ((TextView)hasViews.findViewById(R.id.sympho));
    titleText = ((TextView)hasViews.findViewById(R.id.title));
    foodText = ((TextView) hasViews.findViewById(R.id.food));
    // spareText is the same view object as symptomsText, not a separate widget, so anything
    // written through either field changes one view.
    spareText = symptomsText;
    emojiHintText = ((TextView) hasViews.findViewById(R.id.addEmoj));
    actionText = ((TextView) hasViews.findViewById(R.id.cancel));
    moodsText = ((TextView) hasViews.findViewById(R.id.global_mood));
    toolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
    weightText = ((TextView) hasViews.findViewById(R.id.weight));
    noteText = ((TextView) hasViews.findViewById(R.id.note));
    hintButton = ((ImageButton) hasViews.findViewById(R.id.tip));
    emojiText = ((TextView) hasViews.findViewById(R.id.emojval));
    // The local view is reused for each clickable group, and a listener is attached only when that
    // group exists in the layout.
    View view = hasViews.findViewById(R.id.editnotes);
    if (view != null) {
      view.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view) {
          openNoteDialog();
        }
      });
    }
    view = hasViews.findViewById(R.id.editFood);
    if (view != null) {
        view.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View view) {
            openFoodDialog();
          }
        });
    }
    if (backButton != null)
    {
    	backButton.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View view) {
            finish();
          }
        });
    }
    view = hasViews.findViewById(R.id.tempgrp);
      if (view != null)
      {
        view.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View view) {
            setTemperature();
          }
        });
      }
    view = hasViews.findViewById(R.id.moodView);
      if (view != null)
      {
        view.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View view) {
            // The first tap shows the dialog fragment through the support fragment manager; later
            // taps reuse its existing dialog and reopen it only when it is hidden, so a tap on a
            // visible dialog does nothing.
            if (modes.getDialog() == null) {
              modes.show(getSupportFragmentManager(), "");
            } else if (!modes.getDialog().isShowing()) {
              modes.getDialog().show();
            }
          }
        });
      }
    view = hasViews.findViewById(R.id.weightgrp);
      if (view != null)
      {
        view.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View view) {
            setWeight();
          }
        });
      }
    view = hasViews.findViewById(R.id.save);
      if (view != null)
      {
        view.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View view) {
            saveEntry();
          }
        });
      }
    // The cancel view is the actionText field bound above, so its listener is set on that field
    // directly.
    if (actionText != null)
    {
      actionText.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view) {
            cancel();
        }
      });
    }
    view = hasViews.findViewById(R.id.sym_group);
      if (view != null)
      {
        view.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View view) {
            if (symphosis.getDialog() == null) {
              symphosis.show(getSupportFragmentManager(), "");
            } else if (!symphosis.getDialog().isShowing()) {
              symphosis.getDialog().show();
            }
          }
        });
      }
    view = hasViews.findViewById(R.id.emoj);
      if (view != null)
      {
        view.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View view) {
            if (emoji.getDialog() == null) {
              emoji.show(getSupportFragmentManager(), "");
            } else if (!emoji.getDialog().isShowing()) {
              emoji.getDialog().show();
            }
          }
        });
      }
    // Runs last, so every field above is bound before the entry is loaded into the views.
    loadEntry();
  }
  
  private void loadExtras()
  {
	    // With no extras, the fields keep their current values; with extras, only the keys present
	    // overwrite, so a missing key never clears a field.
	    Intent intent = getIntent();
	    Bundle extras = intent.getExtras();
	    Bundle savedInstanceState = extras;
    if (savedInstanceState != null)
    {
      if (savedInstanceState.containsKey("mTitleDate")) {
        titleFormat = savedInstanceState.getString("mTitleDate");
      }
      if (savedInstanceState.containsKey("mSelectedDate")) {
        date = savedInstanceState.getString("mSelectedDate");
      }
      if (savedInstanceState.containsKey("ACTION")) {
        placeholderText = savedInstanceState.getString("ACTION");
      }
    }
  }
  
  @Override
  public final void setIntent(Intent newIntent)
  {
    // Re-reading the extras here keeps the fields in step with whatever intent replaces the
    // current one.
    super.setIntent(newIntent);
    loadExtras();
  }
  
  public static class IntentBuilder_
    extends ActivityIntentBuilder<IntentBuilder_>
  {
    private Fragment fragment;
    
    public IntentBuilder_(Context context)
    {
      super(context, DateInfoActivity_.class);
    }
    
    @Override
    public final void startForResult(int requestCode)
    {
      // The launch source is chosen in order: a fragment, then an Activity context, both of which
      // can return a result. Any other context falls back to startActivity, which drops
      // requestCode.
      if (this.fragment != null)
      {
        this.fragment.startActivityForResult(this.intent, requestCode);
      }
      else if ((this.context instanceof Activity))
      {
        // lastOptions carries any launch options that were set on the builder.
        ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.lastOptions);
      }
      else
      {
        this.context.startActivity(this.intent);
      }
    }
    
    public final IntentBuilder_ setTitleDate(String titleDate)
    {
      // The key matches the one loadExtras reads into titleFormat.
      return super.extra("mTitleDate", titleDate);
    }
    
    /**
     * The key matches the one loadExtras reads into date.
     */
    public final IntentBuilder_ setSelectedDate(String selectedDate)
    {
      return super.extra("mSelectedDate", selectedDate);
    }
  }
}
