/*
 * Shows plain strings in a RecyclerView, using the same single-text-view row layout as
 * RolesAdapter and setting each string as-is. One listener handles taps on all rows and finds the
 * tapped index from the Integer tag written during binding.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.ViewIds;
import app.ui.AppUtilsKt;

import com.v2s.r2v2.R;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class StringListAdapter extends RecyclerView.Adapter<StringListAdapter.StringItemViewHolder> {
    /**
     * Rows come straight from this list in order. Duplicates appear as separate rows, and a null
     * element shows as empty text.
     */
    public final List<String> items;
    public final View.OnClickListener onClickListener;

    public StringListAdapter(List<String> list, View.OnClickListener onClickListener) {
        Intrinsics.checkNotNullParameter(list, "list");
        // A null list or listener fails here with NullPointerException from the Kotlin runtime
        // check.
        Intrinsics.checkNotNullParameter(onClickListener, "onClick");
        this.items = list;
        this.onClickListener = onClickListener;
    }

    @Override
    public StringListAdapter.StringItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
        return new StringItemViewHolder(AppUtilsKt.inflateView(viewGroup, R.layout.item_textview));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(StringListAdapter.StringItemViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        View view = holder.itemView;
        view.setOnClickListener(onClickListener);
        // The position tag is reset on each bind so a recycled row never reports an earlier index.
        view.setTag(Integer.valueOf(position));
        ((AppCompatTextView) view.findViewById(ViewIds.tvName)).setText(this.items.get(position));
    }

    public static final class StringItemViewHolder extends RecyclerView.ViewHolder {
        public StringItemViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "itemView");
        }
    }
}
