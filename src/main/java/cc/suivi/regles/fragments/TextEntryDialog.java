/*
 * Base for a title-less dialog holding one text field. Callers supply the initial text through
 * setText and a submit listener through setListener, while subclasses bind editText and invoke the
 * listener.
 */
package cc.suivi.regles.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Window;
import android.widget.EditText;

public class TextEntryDialog
  extends DialogFragment
{
  EditText editText;
  TextEntryDialog.OnTextSubmitListener listener;
  /**
   * Starts empty rather than null, so a dialog shown without setText has a blank field.
   */
  String text = "";
  
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState)
  {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    return dialog;
  }
  
  public final void setListener(TextEntryDialog.OnTextSubmitListener listener)
  {
    this.listener = listener;
  }
  
  @Override
  public void show(FragmentManager manager, String tag)
  {
    // On a re-show the field already exists, so the stored text is copied in now. On first show
    // editText is still null, and the subclass fills it once its view is built.
    if (this.editText != null) {
      this.editText.setText(this.text);
    }
    super.show(manager, tag);
  }
  
  public final void setText(String text)
  {
    this.text = text;
  }
  
  public static abstract interface OnTextSubmitListener
  {
    public abstract void onSubmit(String text);
  }
}
