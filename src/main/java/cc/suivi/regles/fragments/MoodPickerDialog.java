/*
 * Shows a dialog that lists DailyEntryActivity.symptoms as rows, each with a label, an icon and a
 * check box, and tracks which rows are ticked. The selection is a list of row positions in
 * selectedMoods. setSelectedMoods seeds it before display, row taps add or remove positions, and
 * onDismiss hands the list to the registered listener. A subclass must assign recyclerView before
 * calling setupRecyclerView. The adapter is an inner class, so it reads and changes the dialog's
 * own selectedMoods list.
 */
package cc.suivi.regles.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import cc.suivi.regles.R;
import cc.suivi.regles.activities.DailyEntryActivity;
import cc.suivi.regles.utils.AppUtils;

import java.util.LinkedList;
import java.util.List;

public class MoodPickerDialog
  extends DialogFragment
{
  RecyclerView recyclerView;
  MoodPickerDialog.OnMoodSelectedListener listener;
  /**
   * Holds adapter positions, not symptom objects, and starts empty, so a dialog that is never
   * seeded shows nothing ticked.
   */
  List<Integer> selectedMoods = new LinkedList<>();
  
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState)
  {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    // FEATURE_NO_TITLE must be requested before the dialog's content is set.
    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    return dialog;
  }
  
  protected final void setupRecyclerView()
  {
    // Tells RecyclerView that adapter changes do not alter its own size, so item updates skip a
    // full re-layout of the list.
    this.recyclerView.setHasFixedSize(true);
    this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    this.recyclerView.setAdapter(new MoodAdapter(DailyEntryActivity.symptoms));
  }
  
  public final void setSelectedMoods(List<Integer> moods)
  {
    // Null or empty input leaves the selection empty. Otherwise the given positions are copied
    // into this dialog's own list, so later changes to the caller's list do not affect it.
    if ((moods != null) && (!moods.isEmpty()))
    {
      this.selectedMoods.clear();
      this.selectedMoods.addAll(moods);
      return;
    }
    this.selectedMoods.clear();
  }
  
  public final void setOnMoodSelectedListener(MoodPickerDialog.OnMoodSelectedListener listener)
  {
    this.listener = listener;
  }
  
  public final String getSelectedMoodsText()
  {
    return AppUtils.join(",", this.selectedMoods);
  }
  
  @Override
  public void onDismiss(DialogInterface dialogInterface)
  {
    super.onDismiss(dialogInterface);
    // Runs on every dismissal, not only through Save, and passes the field itself, so the listener
    // receives the same list object that row taps change.
    if (this.listener != null) {
      this.listener.onSelectionChanged(this.selectedMoods);
    }
  }
  
  public final class MoodAdapter
    extends RecyclerView.Adapter
  {
    private List<DailyEntryActivity.Symptom> items;
    
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
      final MoodAdapter.MoodViewHolder moodHolder = (MoodAdapter.MoodViewHolder)holder;
      DailyEntryActivity.Symptom symptom = this.items.get(position);
      moodHolder.label.setText(symptom.name);
      moodHolder.label.setCompoundDrawablesWithIntrinsicBounds(0, 0, symptom.iconRes, 0);
      // Rows are recycled, so each bind resets the check state from selectedMoods instead of
      // keeping the state of whatever row used this holder before.
      if (MoodPickerDialog.this.selectedMoods.contains(position)) {
        moodHolder.selector.setChecked(true);
      } else {
        moodHolder.selector.setChecked(false);
      }
      // Tapping the row toggles the check box and keeps the selected positions in sync
      moodHolder.root.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View v)
        {
          moodHolder.selector.setChecked(!moodHolder.selector.isChecked());
          if (moodHolder.selector.isChecked()) {
            MoodPickerDialog.this.selectedMoods.add(Integer.valueOf(position));
          } else if (MoodPickerDialog.this.selectedMoods.contains(position)) {
            // Integer.valueOf makes this call remove(Object), which removes the value, and not
            // remove(int), which removes by index. For example, with a selection of [5, 2],
            // unticking row 2 removes the 2, not the element at index 2.
            MoodPickerDialog.this.selectedMoods.remove(Integer.valueOf(position));
          }
        }
      });
    }
    
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
      // Inflated without attaching, because RecyclerView adds the row to the list itself.
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_mood, parent, false);
      return new MoodAdapter.MoodViewHolder(view);
    }
    
    public MoodAdapter(List<DailyEntryActivity.Symptom> items)
    {
      this.items = items;
    }
    
    @Override
    public final int getItemCount()
    {
      return this.items.size();
    }
    
    public final class MoodViewHolder
      extends RecyclerView.ViewHolder
    {
      View root;
      public TextView label;
      public CheckBox selector;
      
      /**
       * Looks up the label and the check box once per holder, so binding does not search the row
       * again each time.
       */
      public MoodViewHolder(View root)
      {
        super(root);
        this.root = root;
        this.label = ((TextView)root.findViewById(R.id.content));
        this.selector = ((CheckBox)root.findViewById(R.id.selector));
      }
    }
  }
  
  public static abstract interface OnMoodSelectedListener
  {
    /**
     * Receives the ticked row positions when the dialog is dismissed.
     */
    public abstract void onSelectionChanged(List<Integer> selectedMoods);
  }
}
