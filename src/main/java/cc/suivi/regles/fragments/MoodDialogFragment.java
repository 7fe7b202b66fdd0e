/*
 * A dialog that lists moods with checkboxes and reports the picks when it closes. Selections are
 * kept as row positions in selectedMoods. The adapter reads that list to tick rows and changes it
 * on each tap, and onDismiss passes it to the listener. Subclasses must set recyclerView before
 * calling setupRecycler, which fills it from DailyEntryActivity.moods.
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
import cc.suivi.regles.app.AnalyticsTrackers;
import cc.suivi.regles.utils.AppUtils;

import java.util.LinkedList;
import java.util.List;

public class MoodDialogFragment extends DialogFragment {

    /**
     * Holds positions in DailyEntryActivity.moods, not mood objects, and the adapter treats them
     * as row indexes.
     */
    List<Integer> selectedMoods = new LinkedList<>();

    MoodListener listener;

    RecyclerView recyclerView;

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTrackers.getInstance2().sendScreen("Mood Screen");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Removes the title bar. The feature is requested here, right after the dialog is created
        // and before the fragment gives the dialog its content.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    protected final void setupRecycler() {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(new MoodAdapter(DailyEntryActivity.moods));
    }

    /**
     * Copies the given positions into the existing list, so the caller's list is not kept. Null or
     * empty input clears the selection.
     */
    public final void setSelectedMoods(List<Integer> selectedMoods) {

        if (selectedMoods != null && !selectedMoods.isEmpty()) {
            this.selectedMoods.clear();
            this.selectedMoods.addAll(selectedMoods);
        } else {
            this.selectedMoods.clear();
        }

    }

    public final void setListener(MoodListener listener) {
        this.listener = listener;
    }

    /**
     * Passes the stored positions and a comma separator to AppUtils.join.
     */
    public final String getSelectedText() {
        return AppUtils.join(",", selectedMoods);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        super.onDismiss(dialog);
        if (listener != null) {
            // The listener receives this fragment's own list, not a copy.
            listener.onMoodsSelected(selectedMoods);
        }

    }

    public interface MoodListener {
        void onMoodsSelected(List<Integer> selectedMoods);
    }

    public final class MoodAdapter extends RecyclerView.Adapter {
        private List<DailyEntryActivity.Mood> moods;

        public MoodAdapter(List<DailyEntryActivity.Mood> moods) {
            this.moods = moods;
        }

        public final class MoodViewHolder extends RecyclerView.ViewHolder {

            public TextView label;
            View rootView;
            public CheckBox checkBox;

            public MoodViewHolder(View rootView) {
                super(rootView);

                this.rootView = rootView;

                this.label = (TextView) rootView.findViewById(R.id.content);
                this.checkBox = (CheckBox) rootView.findViewById(R.id.selector);
            }
        }


        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_mood, parent, false);
            return new MoodViewHolder(view);

        }


        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


            final MoodViewHolder holder2 = (MoodViewHolder) holder;
            DailyEntryActivity.Mood mood = moods.get(position);
            holder2.label.setText(mood.name);
            holder2.label.setCompoundDrawablesWithIntrinsicBounds(0, 0, mood.iconRes, 0);

            // Every bind sets the checkbox from the selection, so a recycled row never keeps the
            // previous row's tick.
            if (selectedMoods.contains(position)) {
                holder2.checkBox.setChecked(true);
            } else {
                holder2.checkBox.setChecked(false);
            }

            // Tapping anywhere on the row flips its checkbox and updates the selection to match.
            holder2.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {

                    holder2.checkBox.setChecked(!holder2.checkBox.isChecked());

                    if (holder2.checkBox.isChecked()) {
                        selectedMoods.add(position);
                    } else {
                        if (selectedMoods.contains(position)) {
                            // The cast to Object selects List.remove(Object), which removes the
                            // value equal to position; without it, remove(int) would delete by
                            // index. Example: with selection [5, 2], unticking row 2 removes the
                            // 2, whereas remove(2) would throw because the list has only two
                            // items.
                            selectedMoods.remove((Object) position);
                        }
                    }
                }
            });
        }

        @Override
        public final int getItemCount() {
            return moods.size();
        }


    }
}
