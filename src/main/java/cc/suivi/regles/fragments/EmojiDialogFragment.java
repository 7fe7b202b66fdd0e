/*
 * Presents a dialog without a title, holding a four-column grid of emoji, and reports the tapped
 * one through OnEmojiSelectedListener. A subclass assigns recyclerView and then calls
 * setupRecycler, which adds spacing, the grid layout and an adapter over the emoji list held by
 * DailyEntryActivity. The listener is read at tap time, so it can be set before or after the
 * dialog is shown.
 */
package cc.suivi.regles.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import cc.suivi.regles.R;
import cc.suivi.regles.activities.DailyEntryActivity;

import java.util.List;

public class EmojiDialogFragment extends DialogFragment {

    public interface OnEmojiSelectedListener{
        void onEmojiSelected(String emoji);
    }
    RecyclerView recyclerView;
    OnEmojiSelectedListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature must be requested before the window receives content, which is why
        // it happens right after the dialog is created.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * An inner class, so tap handlers can reach the enclosing fragment's listener field.
     */
    public final class EmojiAdapter extends RecyclerView.Adapter<EmojiAdapter.EmojiViewHolder> {

        List<String> emojis;

        public EmojiAdapter(List<String> emojis) {
            this.emojis = emojis;
        }

        public final class EmojiViewHolder extends RecyclerView.ViewHolder {
            public TextView textView;
            public EmojiViewHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.text_view);
            }
        }

        @Override
        public final EmojiAdapter.EmojiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_emoj, parent, false);
            EmojiViewHolder vh = new EmojiViewHolder(view);
            return vh;
        }

        @Override
        public final void onBindViewHolder(final EmojiViewHolder holder, final int position) {
            String emoji = emojis.get(position);
            holder.textView.setText(emoji);
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When no listener has been set, the tap is ignored.
                    if (listener != null) listener.onEmojiSelected(emojis.get(position));
                }
            });
        }

        @Override
        public final int getItemCount() {
            return emojis.size();
        }
    }

    protected final void setupRecycler(){
        // Every item gets the same margin on all four sides, so neighbours sit two margins apart.
        // With an item_margin of 8 pixels, items are 16 pixels apart and 8 pixels from the grid
        // edges.
        recyclerView.addItemDecoration(new SpacingDecoration(getContext()));
        // Improving performance for fixed-size items
        recyclerView.setHasFixedSize(true);
        // recyclerView must be assigned before this method runs.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.setAdapter(new EmojiAdapter(DailyEntryActivity.emojis));
    }

    public final class SpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpacingDecoration(Context context) {
            spacing = context.getResources().getDimensionPixelSize(R.dimen.item_margin);
        }

        @Override
        public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(spacing, spacing, spacing, spacing);
        }
    }

    public final void setListener(OnEmojiSelectedListener listener) {
        this.listener = listener;
    }
}
