/*
 * Gives TextEntryDialog its views through AndroidAnnotations. onCreate registers a notifier,
 * onCreateView inflates the edit-text layout unless the superclass supplies one, and onViewCreated
 * triggers onViewChanged. onViewChanged binds editText, wires Save to send the trimmed text to the
 * listener and close the dialog, wires Cancel to close it with no callback, and finally copies the
 * stored text into the field. findViewById works only between onCreateView and onDestroyView,
 * while the root view is held.
 */
package cc.suivi.regles.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cc.suivi.regles.R;

public final class NoteEntryDialog
  extends TextEntryDialog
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
  
  @Override
  public final View findViewById(int id)
  {
    // Gives null when no view exists yet or the view has been destroyed, rather than searching a
    // stale layout.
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
      // attachToRoot is false because the fragment manager attaches the returned view.
      this.rootView = inflater.inflate(R.layout.fragment_edittext, container, false);
    }
    return this.rootView;
  }
  
  @Override
  public final void onDestroyView()
  {
    // Dropped before the superclass tears down the view, so later lookups return null and the
    // destroyed layout is not retained.
    this.rootView = null;
    super.onDestroyView();
  }
  
  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  public static NoteEntryDialogBuilder newBuilder()
  {
    return new NoteEntryDialogBuilder();
  }
  
  @Override
  public final void onViewChanged(org.androidannotations.api.view.HasViews hasViews)
  {
    this.editText = ((EditText)hasViews.findViewById(R.id.content));
    View saveView = hasViews.findViewById(R.id.save);
    if (saveView != null) {
      saveView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View v)
        {
          TextEntryDialog dialog = NoteEntryDialog.this;
          if (dialog.listener != null) {
            // Trims before sending, so "  note  " arrives as "note". With no listener set, the
            // text is dropped but the dialog still closes.
            dialog.listener.onSubmit(dialog.editText.getText().toString().trim());
          }
          dialog.dismiss();
        }
      });
    }
    View cancelView = hasViews.findViewById(R.id.cancel);
    if (cancelView != null) {
      cancelView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View v)
        {
          NoteEntryDialog.this.dismiss();
        }
      });
    }
    // Runs last so that text given through setText before the view existed appears in the field.
    // This relies on the layout containing R.id.content, since editText is dereferenced here.
    this.editText.setText(this.text);
  }
  
  public static final class NoteEntryDialogBuilder
    extends org.androidannotations.api.builder.FragmentBuilder<NoteEntryDialogBuilder, TextEntryDialog>
  {
    /**
     * Moves the builder's arguments onto the new dialog and returns it as TextEntryDialog.
     */
    public final TextEntryDialog build()
    {
      NoteEntryDialog dialog = new NoteEntryDialog();
      dialog.setArguments(this.args);
      return dialog;
    }
  }
}
