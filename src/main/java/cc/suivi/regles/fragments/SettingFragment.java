/*
 * Adds view wiring to SettingsFragment through AndroidAnnotations. onCreate registers a notifier,
 * onCreateView inflates the settings screen unless the superclass supplies a view, and
 * onViewCreated triggers onViewChanged. onViewChanged binds three text inputs and six option
 * labels arranged in three pairs, and gives each label a click handler that calls the superclass's
 * select or deselect method for its group. It also wires the reset button to log an event and open
 * the confirmation dialog. Finally it calls loadSettings, once every view it fills is already
 * bound.
 */
package cc.suivi.regles.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.suivi.regles.R;
import cc.suivi.regles.app.AnalyticsTrackers;

import nl.v.EditText;
import nl.v.TextView;

public final class SettingFragment
  extends SettingsFragment
  implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{
  private View rootView;
  private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();
  
  // Registers this fragment with its own notifier while the superclass is created, then restores the previous one
  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
    super.onCreate(savedInstanceState);
    org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  @Override
  public final View findViewById(int id)
  {
    // Returns null outside the lifetime of the inflated view, so lookups made then give null
    // instead of a detached view.
    if (this.rootView == null) {
      return null;
    }
    return this.rootView.findViewById(id);
  }
  
  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (this.rootView == null) {
      // Inflated without attaching, because the fragment manager places the returned view in the
      // container.
      this.rootView = inflater.inflate(R.layout.screen_setting, container, false);
    }
    return this.rootView;
  }
  
  @Override
  public final void onDestroyView()
  {
    // Cleared first so findViewById does not hand out views from a destroyed layout.
    this.rootView = null;
    super.onDestroyView();
  }
  
  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  public static SettingFragmentBuilder newBuilder()
  {
    return new SettingFragmentBuilder();
  }
  
  @Override
  public final void onViewChanged(org.androidannotations.api.view.HasViews hasViews)
  {
    // In each pair, the right view calls selectGroupN and the left view calls deselectGroupN. For
    // example, R.id.hijri_cal is group1Right, so tapping it calls selectGroup1, while
    // R.id.gorge_cal calls deselectGroup1.
    this.group1Right = ((TextView)hasViews.findViewById(R.id.hijri_cal));
    // The inputs map by id as follows: R.id.menstrual_days to dateInput, R.id.cycle_avg to
    // periodInput and R.id.notification_day_value to cycleInput.
    this.dateInput = ((EditText)hasViews.findViewById(R.id.menstrual_days));
    this.group1Left = ((TextView)hasViews.findViewById(R.id.gorge_cal));
    this.group2Left = ((TextView)hasViews.findViewById(R.id.yes));
    this.periodInput = ((EditText)hasViews.findViewById(R.id.cycle_avg));
    this.group3Right = ((TextView)hasViews.findViewById(R.id.maried));
    this.cycleInput = ((EditText)hasViews.findViewById(R.id.notification_day_value));
    this.group2Right = ((TextView)hasViews.findViewById(R.id.no));
    this.group3Left = ((TextView)hasViews.findViewById(R.id.single));
    // A handler is attached only when its view exists in the layout, so a missing id leaves that
    // field null without failing here.
    if (this.group2Left != null) {
      this.group2Left.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View v)
        {
          SettingFragment.this.selectGroup2();
        }
      });
    }
    View resetView = hasViews.findViewById(R.id.reset);
    if (resetView != null) {
      resetView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View v)
        {
          SettingsFragment fragment = SettingFragment.this;
          // The event is sent before the dialog opens, and confirmDialog must already be set by
          // the superclass by the time of this click, since it is used without a check.
          AnalyticsTrackers.getInstance2().sendEvent("Setting screen", "Click", "Reset");
          fragment.confirmDialog.show(fragment.getFragmentManager(), "");
        }
      });
    }
    if (this.group1Left != null) {
      this.group1Left.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View v)
        {
          SettingFragment.this.deselectGroup1();
        }
      });
    }
    if (this.group3Left != null) {
      this.group3Left.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View v)
        {
          SettingFragment.this.deselectGroup3();
        }
      });
    }
    if (this.group3Right != null) {
      this.group3Right.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View v)
        {
          SettingFragment.this.selectGroup3();
        }
      });
    }
    if (this.group1Right != null) {
      this.group1Right.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View v)
        {
          SettingFragment.this.selectGroup1();
        }
      });
    }
    if (this.group2Right != null) {
      this.group2Right.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View v)
        {
          SettingFragment.this.deselectGroup2();
        }
      });
    }
    // Called after every field and handler is bound, because it fills the views just assigned.
    loadSettings();
  }
  
  public static final class SettingFragmentBuilder
    extends org.androidannotations.api.builder.FragmentBuilder<SettingFragmentBuilder, SettingsFragment>
  {
    /**
     * Transfers the builder's argument bundle to the new fragment and returns it as
     * SettingsFragment.
     */
    public final SettingsFragment build()
    {
      SettingFragment fragment = new SettingFragment();
      fragment.setArguments(this.args);
      return fragment;
    }
  }
}
