/*
 * Lists KeyValue items as single-line text rows, using each item's text. One click listener is
 * shared by all rows, and the position tag lets it tell which item was chosen.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.ViewIds;
import app.ui.AppUtilsKt;
import com.v2s.r1v2.models.KeyValue;
import com.v2s.r2v2.R;

import java.util.List;

public final class KeyValueAdapter extends RecyclerView.Adapter<KeyValueAdapter.KeyValueViewHolder> {
    public final View.OnClickListener clickListener;

    public final List<KeyValue> items;

    @Override
    public void onBindViewHolder(KeyValueViewHolder holder, int i) {
        holder.itemView.setOnClickListener(this.clickListener);
        // Rewritten on each bind since holders are reused for other positions.
        holder.itemView.setTag(Integer.valueOf(i));
        ((AppCompatTextView) holder.itemView.findViewById(ViewIds.tvName)).setText(this.items.get(i).getText());
    }

    @Override
    public KeyValueViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every row inflates the same text layout, so the view type is ignored.
        return new KeyValueViewHolder(AppUtilsKt.inflateView(viewGroup, R.layout.item_textview));
    }

    public KeyValueAdapter(List<KeyValue> list, View.OnClickListener onClickListener) {
        this.items = list;
        this.clickListener = onClickListener;
    }

    @Override
    public int getItemCount() {
        // Read from the caller's list, so the count follows that list once the adapter is
        // notified.
        return this.items.size();
    }

    public static final class KeyValueViewHolder extends RecyclerView.ViewHolder {
        public KeyValueViewHolder(View view) {
            super(view);
        }
    }
}
