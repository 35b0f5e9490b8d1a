/*
 * Shows recharge history records in a RecyclerView, one row per RechargeHistory in the list given
 * to the constructor. Every row is inflated from the same layout and shares one click listener.
 * Each row is tagged with its position so that listener can tell which record was tapped. Binding
 * copies the date, mobile number, provider, amount and status into the row's text views, then
 * tints the status view by its text. The adapter holds the caller's list itself, so edits to that
 * list appear only after the caller notifies the adapter.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.ViewIds;
import app.ui.AppUtilsKt;

import com.v2s.r1v2.models.RechargeHistory;
import com.v2s.r2v2.R;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class RechargeHistoryAdapter extends RecyclerView.Adapter<RechargeHistoryAdapter.ItemViewHolder> {
    /**
     * The caller's list, held by reference. getItemCount and onBindViewHolder read it directly, so
     * a row position is an index into it.
     */
    public final List<RechargeHistory> items;
    /**
     * One listener shared by every row. It tells rows apart by the Integer position tag set in
     * onBindViewHolder.
     */
    public final View.OnClickListener onClickListener;

    public RechargeHistoryAdapter(List<RechargeHistory> list, View.OnClickListener onClickListener) {
        // Kotlin runtime checks: a null list or listener throws NullPointerException here rather
        // than at the first bind.
        Intrinsics.checkNotNullParameter(list, "list");
        Intrinsics.checkNotNullParameter(onClickListener, "onClick");
        this.items = list;
        this.onClickListener = onClickListener;
    }

    @Override
    public RechargeHistoryAdapter.ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
        // The int argument is never read, so every row uses the same layout.
        return new ItemViewHolder(AppUtilsKt.inflateView(viewGroup, R.layout.item_recharge_history));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RechargeHistoryAdapter.ItemViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        View view = holder.itemView;
        RechargeHistory item = items.get(position);
        // Set again on every bind, since a recycled view may last have shown a different row.
        view.setOnClickListener(onClickListener);
        // A boxed position tag that the shared listener reads back to index into items; tapping
        // the third row yields tag 2.
        view.setTag(Integer.valueOf(position));
        ((AppCompatTextView) view.findViewById(ViewIds.tvDate)).setText(item.getDate());
        ((AppCompatTextView) view.findViewById(ViewIds.tvNumber)).setText(item.getMobileNo());
        ((AppCompatTextView) view.findViewById(ViewIds.tvOperator)).setText(item.getProvider());
        TextView amountView = (AppCompatTextView) view.findViewById(ViewIds.tvAmount);
        // Formats to two decimal places, so an amount of 10.5 shows as 10.50. String.format uses
        // the default locale, so the decimal separator can be a comma.
        String format = String.format("%.2f", item.getAmount());
        amountView.setText(format);
        ((AppCompatTextView) view.findViewById(ViewIds.tvStatus)).setText(item.getStatus());
        // The status checks ignore case, so SUCCESS and success both turn light green. A null
        // status matches none of the checks and falls through to blue.
        if (StringsKt.equals(item.getStatus(), "Success", true)) {
            AppCompatTextView appCompatTextView = (AppCompatTextView) view.findViewById(ViewIds.tvStatus);
            Context context = view.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "it.context");
            appCompatTextView.setBackgroundTintList(AppUtilsKt.getColorStateList(context, R.color.colorLightGreen));
        } else if (StringsKt.equals(item.getStatus(), "Failure", true) || StringsKt.equals(item.getStatus(), "Rollback", true)) {
            AppCompatTextView appCompatTextView = (AppCompatTextView) view.findViewById(ViewIds.tvStatus);
            Context context = view.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "it.context");
            // Failure and Rollback share the red tint.
            appCompatTextView.setBackgroundTintList(AppUtilsKt.getColorStateList(context, R.color.colorRed));
        } else {
            // Every branch sets a tint because a recycled row keeps whatever tint its previous
            // status gave it. Any status other than the three named ones is blue.
            AppCompatTextView appCompatTextView = (AppCompatTextView) view.findViewById(ViewIds.tvStatus);
            Context context = view.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "it.context");
            appCompatTextView.setBackgroundTintList(AppUtilsKt.getColorStateList(context, R.color.colorBlue));
        }
    }

    /**
     * A plain holder with no cached views, so onBindViewHolder looks up each text view by id on
     * every bind.
     */
    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "itemView");
        }
    }
}
