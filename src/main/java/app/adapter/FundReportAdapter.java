/*
 * Renders fund request reports as rows of request date, account number, bank, amount and a
 * coloured status. Each bind looks up the entry by position in the caller's list, and getItemCount
 * reports that list's size, so both must see the same list. A single click listener is attached to
 * every row, and the row's position is stored as its tag for the listener to read.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.ViewIds;
import app.ui.AppUtilsKt;
import com.v2s.r1v2.models.FundReport;
import com.v2s.r2v2.R;
import kotlin.text.StringsKt;

import java.util.List;

public final class FundReportAdapter extends RecyclerView.Adapter<FundReportAdapter.FundReportViewHolder> {
    public final View.OnClickListener clickListener;

    public final List<FundReport> reports;

    @Override
    public void onBindViewHolder(FundReportViewHolder holder, int i) {
        holder.itemView.setOnClickListener(this.clickListener);
        // Refreshed on each bind because the holder may have shown another position before.
        holder.itemView.setTag(Integer.valueOf(i));
        View view = holder.itemView;
        FundReport fundReport = this.reports.get(i);
        ((AppCompatTextView) view.findViewById(ViewIds.tvDate)).setText(fundReport.getRequestDate());
        ((AppCompatTextView) view.findViewById(ViewIds.tvAccount)).setText(fundReport.getACNo());
        ((AppCompatTextView) view.findViewById(ViewIds.tvBank)).setText(fundReport.getBank());
        AppCompatTextView amountView = (AppCompatTextView) view.findViewById(ViewIds.tvAmount);
        // Formats to two decimals in the default locale, e.g. 500 becomes "500.00".
        String format = String.format("%.2f", fundReport.getAmount());
        amountView.setText(format);
        ((AppCompatTextView) view.findViewById(ViewIds.tvStatus)).setText(fundReport.getStatus());
        // Compared ignoring case: "Approved" is green, "Declined" is red, and any other value,
        // null included, is blue. Setting a tint on every path keeps recycled rows from showing a
        // stale colour.
        if (StringsKt.equals(fundReport.getStatus(), "Approved", true)) {
            AppCompatTextView statusView = (AppCompatTextView) view.findViewById(ViewIds.tvStatus);
            Context context = view.getContext();
            statusView.setBackgroundTintList(AppUtilsKt.getColorStateList(context, R.color.colorLightGreen));
        } else if (StringsKt.equals(fundReport.getStatus(), "Declined", true)) {
            AppCompatTextView statusView = (AppCompatTextView) view.findViewById(ViewIds.tvStatus);
            Context context = view.getContext();
            statusView.setBackgroundTintList(AppUtilsKt.getColorStateList(context, R.color.colorRed));
        } else {
            AppCompatTextView statusView = (AppCompatTextView) view.findViewById(ViewIds.tvStatus);
            Context context = view.getContext();
            statusView.setBackgroundTintList(AppUtilsKt.getColorStateList(context, R.color.colorBlue));
        }
    }

    @Override
    public FundReportViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // All rows share the item_fund_report layout, so the view type is unused.
        return new FundReportViewHolder(AppUtilsKt.inflateView(viewGroup, R.layout.item_fund_report));
    }

    public FundReportAdapter(List<FundReport> list, View.OnClickListener onClickListener) {
        this.reports = list;
        this.clickListener = onClickListener;
    }

    @Override
    public int getItemCount() {
        return this.reports.size();
    }

    public static final class FundReportViewHolder extends RecyclerView.ViewHolder {
        public FundReportViewHolder(View view) {
            super(view);
        }
    }
}
