/*
 * Adds view wiring to the mood picker using AndroidAnnotations. onCreate registers the dialog with
 * a notifier, onCreateView inflates the emoji grid layout unless the superclass supplies a view,
 * and onViewCreated fires the notifier so that onViewChanged runs. onViewChanged binds the
 * recycler view, makes the save button dismiss the dialog and then calls setupRecyclerView, which
 * needs recyclerView already assigned. findViewById searches only the stored root view, which is
 * held from onCreateView until onDestroyView.
 */
package cc.suivi.regles.fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.suivi.regles.R;

public final class EmojiGridDialog
  extends MoodPickerDialog
  implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{
  private View rootView;
  private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();
  
  // Registers this dialog with its own notifier while the superclass is created, then restores the previous one
  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
    super.onCreate(savedInstanceState);
    org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  /**
   * Returns null before the view is inflated or after it is destroyed, so a lookup outside that
   * window gives null instead of throwing.
   */
  @Override
  public final View findViewById(int id)
  {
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
      // attachToRoot is false because the fragment manager adds the returned view to the container
      // itself.
      this.rootView = inflater.inflate(R.layout.frament_emoji_grid, container, false);
    }
    return this.rootView;
  }
  
  @Override
  public final void onDestroyView()
  {
    // Cleared before the superclass runs so that findViewById stops returning views from a
    // destroyed layout and the old view is not kept alive.
    this.rootView = null;
    super.onDestroyView();
  }
  
  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  public static EmojiGridDialogBuilder newBuilder()
  {
    return new EmojiGridDialogBuilder();
  }
  
  @Override
  public final void onViewChanged(org.androidannotations.api.view.HasViews hasViews)
  {
    this.recyclerView = ((RecyclerView)hasViews.findViewById(R.id.recycler_view));
    View saveView = hasViews.findViewById(R.id.save);
    if (saveView != null) {
      saveView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View v)
        {
          // Dismissing is all Save needs to do, because MoodPickerDialog.onDismiss reports the
          // current selection to its listener.
          EmojiGridDialog.this.dismiss();
        }
      });
    }
    setupRecyclerView();
  }
  
  public static final class EmojiGridDialogBuilder
    extends org.androidannotations.api.builder.FragmentBuilder<EmojiGridDialogBuilder, MoodPickerDialog>
  {
    /**
     * Copies the builder's argument bundle onto the new dialog and returns it as the base type, so
     * callers do not depend on the subclass.
     */
    public final MoodPickerDialog build()
    {
      EmojiGridDialog dialog = new EmojiGridDialog();
      dialog.setArguments(this.args);
      return dialog;
    }
  }
}
