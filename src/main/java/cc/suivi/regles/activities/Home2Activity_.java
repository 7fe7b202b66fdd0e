/*
 * Drives the home screen on top of HomeActivity and reads no intent extras. onCreate registers
 * this activity on its notifier around super.onCreate, then inflates the home layout. Every
 * setContentView overload fires the notifier, which calls onViewChanged. There the title, tip,
 * content frame, back and menu views are looked up, the three buttons are wired to restoreScreen,
 * toggleMenu and showTip, and setupScreen runs last. IntentBuilder_ launches the screen without
 * adding extras of its own.
 */
package cc.suivi.regles.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import cc.suivi.regles.R;

import nl.v.TextView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Home2Activity_
  extends HomeActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();
  
  @Override
  public final void onCreate(Bundle sb)
  {
	    OnViewChangedNotifier previousAnnotationHelper = OnViewChangedNotifier.replaceNotifier(this.annotationHelper);
	    OnViewChangedNotifier.registerOnViewChangedListener(this);
	    super.onCreate(sb);
	    // Restores the previously current static notifier; only the field reference stays tied to
	    // this activity.
	    OnViewChangedNotifier.replaceNotifier(previousAnnotationHelper);
	    // Inflation fires onViewChanged through the overridden setContentView, after the parent's
	    // onCreate has completed.
	    setContentView(R.layout.screen_home_activity);
  }
  
  @Override
  public final void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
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
		      // Only the initial Back down event triggers onBackPressed; repeats from a held key
		      // do not.
		      if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		      {
		        onBackPressed();
		      }
		    }
	    return super.onKeyDown(keyCode, event);
  }
  
  @Override
  public final void onViewChanged(HasViews hasViews)
  {
    title = ((TextView)hasViews.findViewById(R.id.title));
    tipButton = ((ImageButton)hasViews.findViewById(R.id.tip));
    // contentFrame is kept as a plain View, while the other lookups are cast, so a view of another
    // type under one of those ids would throw ClassCastException.
    contentFrame = hasViews.findViewById(R.id.content);
    backButton = ((ImageView)hasViews.findViewById(R.id.back));
    menuButton = ((ImageButton)hasViews.findViewById(R.id.toolbar_settings));
    // Each listener is attached only when its view exists in the inflated layout.
    if (backButton != null)
    {
      backButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view) {
            restoreScreen();
        }
      });
    }
    if (menuButton != null)
    {
      menuButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view) {
            toggleMenu();
        }
      });
    }
    if (tipButton != null)
    {
      tipButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view) {
            showTip();
        }
      });
    }
    // Called after every field is assigned, though any field may be null if the layout lacked its
    // id.
    setupScreen();
  }
  
  public static class IntentBuilder_
    extends ActivityIntentBuilder<IntentBuilder_>
  {
    private Fragment fragment;
    
    public IntentBuilder_(Context context)
    {
      super(context, Home2Activity_.class);
    }
    
    @Override
    public final void startForResult(int requestCode)
    {
      // Prefers a fragment, then an Activity that can receive a result; other contexts start the
      // activity without a result and ignore requestCode.
      if (this.fragment != null)
      {
        this.fragment.startActivityForResult(this.intent, requestCode);
      }
      else if ((this.context instanceof Activity))
      {
        ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.lastOptions);
      }
      else
      {
        this.context.startActivity(this.intent);
      }
    }
  }
}
