/*
 * Shows commission rows with the provider name, the margin inserted into the margin string
 * resource, and a status badge in one of two colours. Each bind reads straight from the caller's
 * list, and one click listener is shared across rows, with each row tagged by its position.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.ViewIds;
import app.ui.AppUtilsKt;
import com.v2s.r1v2.models.Commission;
import com.v2s.r2v2.R;
import kotlin.text.StringsKt;

import java.util.List;

public final class CommissionAdapter extends RecyclerView.Adapter<CommissionAdapter.CommissionViewHolder> {
    public final View.OnClickListener clickListener;

    public final List<Commission> commissions;

    @Override
    public void onBindViewHolder(CommissionViewHolder holder, int i) {
        holder.itemView.setOnClickListener(this.clickListener);
        // Reset on each bind since recycled holders move between positions; the listener reads it
        // to find the tapped commission.
        holder.itemView.setTag(Integer.valueOf(i));
        View view = holder.itemView;
        ((AppCompatTextView) view.findViewById(ViewIds.tvOperator)).setText(this.commissions.get(i).getProviderName());
        ((AppCompatTextView) view.findViewById(ViewIds.tvMargin)).setText(view.getContext().getString(R.string.margin, this.commissions.get(i).getMargin()));
        ((AppCompatTextView) view.findViewById(ViewIds.tvStatus)).setText(this.commissions.get(i).getStatus());
        ((AppCompatTextView) view.findViewById(ViewIds.tvMargin)).setTextColor(AppUtilsKt.getTextColor());
        // Case-insensitive match: only "Active" gives green and returns early, while every other
        // status, null included, falls through to red. Both paths set the tint, so no earlier
        // colour lingers after recycling.
        if (StringsKt.equals(this.commissions.get(i).getStatus(), "Active", true)) {
            AppCompatTextView statusView = (AppCompatTextView) view.findViewById(ViewIds.tvStatus);
            Context context = view.getContext();
            statusView.setBackgroundTintList(AppUtilsKt.getColorStateList(context, R.color.colorLightGreen));
            return;
        }
        AppCompatTextView statusView = (AppCompatTextView) view.findViewById(ViewIds.tvStatus);
        Context context = view.getContext();
        statusView.setBackgroundTintList(AppUtilsKt.getColorStateList(context, R.color.colorRed));
    }

    @Override
    public CommissionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // One layout serves all rows, so the view type is not consulted.
        return new CommissionViewHolder(AppUtilsKt.inflateView(viewGroup, R.layout.item_margin));
    }

    public CommissionAdapter(List<Commission> list, View.OnClickListener onClickListener) {
        this.commissions = list;
        this.clickListener = onClickListener;
    }

    @Override
    public int getItemCount() {
        return this.commissions.size();
    }

    public static final class CommissionViewHolder extends RecyclerView.ViewHolder {
        public CommissionViewHolder(View view) {
            super(view);
        }
    }
}
