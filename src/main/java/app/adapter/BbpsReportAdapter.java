/*
 * Binds a list of bill-payment report entries into RecyclerView rows showing date, consumer
 * number, operator, amount and a coloured status. The constructor keeps the caller's list, and
 * getItemCount and onBindViewHolder both read that same list, so changes to it appear only after
 * the usual notify calls. One click listener serves every row, and each row carries its position
 * as a tag so the listener can tell rows apart.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.ViewIds;
import app.ui.AppUtilsKt;
import com.v2s.r1v2.models.BBPSReport;
import com.v2s.r2v2.R;
import kotlin.text.StringsKt;

import java.util.List;

public final class BbpsReportAdapter extends RecyclerView.Adapter<BbpsReportAdapter.BbpsReportViewHolder> {
    public final View.OnClickListener clickListener;

    public final List<BBPSReport> reports;

    @Override
    public void onBindViewHolder(BbpsReportViewHolder holder, int i) {
        holder.itemView.setOnClickListener(this.clickListener);
        // The tag is rewritten on every bind because holders are recycled across positions; the
        // listener can read it back as an Integer.
        holder.itemView.setTag(Integer.valueOf(i));
        View view = holder.itemView;
        BBPSReport report = this.reports.get(i);
        ((AppCompatTextView) view.findViewById(ViewIds.tvDate)).setText(report.getDate());
        ((AppCompatTextView) view.findViewById(ViewIds.tvNumber)).setText(report.getConsumerNumber());
        ((AppCompatTextView) view.findViewById(ViewIds.tvOperator)).setText(report.getOperatorName());
        AppCompatTextView amountView = (AppCompatTextView) view.findViewById(ViewIds.tvAmount);
        // Two decimals in the default locale, e.g. 1234.5 becomes "1234.50".
        String format = String.format("%.2f", report.getBillAmount());
        amountView.setText(format);
        ((AppCompatTextView) view.findViewById(ViewIds.tvStatus)).setText(report.getStatus());
        // Status matching ignores case, so "SUCCESS" and "success" both go green, Failure or
        // Rollback go red, and any other value, null included, falls to blue. Every branch sets a
        // tint, so a recycled row never keeps the previous row's colour.
        if (StringsKt.equals(report.getStatus(), "Success", true)) {
            AppCompatTextView statusView = (AppCompatTextView) view.findViewById(ViewIds.tvStatus);
            Context context = view.getContext();
            statusView.setBackgroundTintList(AppUtilsKt.getColorStateList(context, R.color.colorLightGreen));
        } else if (StringsKt.equals(report.getStatus(), "Failure", true) || StringsKt.equals(report.getStatus(), "Rollback", true)) {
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
    public BbpsReportViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type is ignored because every row uses the same layout.
        return new BbpsReportViewHolder(AppUtilsKt.inflateView(viewGroup, R.layout.item_b_b_p_s_report));
    }

    public BbpsReportAdapter(List<BBPSReport> list, View.OnClickListener onClickListener) {
        this.reports = list;
        this.clickListener = onClickListener;
    }

    @Override
    public int getItemCount() {
        return this.reports.size();
    }

    public static final class BbpsReportViewHolder extends RecyclerView.ViewHolder {
        public BbpsReportViewHolder(View view) {
            super(view);
        }
    }
}
