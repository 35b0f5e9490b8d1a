/*
 * Binds member report rows showing id, date, name, mobile, post and status, each row with an
 * action button. Unlike the other row adapters, the click listener and position tag go on the
 * button rather than on the whole row, so only button taps reach the listener. Status text is
 * coloured green or red by a case-insensitive check.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.ViewIds;
import app.ui.AppUtilsKt;
import com.google.android.material.button.MaterialButton;
import com.v2s.r1v2.models.MemberReport;
import com.v2s.r2v2.R;
import kotlin.text.StringsKt;

import java.util.List;

public final class MemberReportAdapter extends RecyclerView.Adapter<MemberReportAdapter.MemberViewHolder> {
    public final View.OnClickListener clickListener;

    public final List<MemberReport> reports;

    @Override
    public void onBindViewHolder(MemberViewHolder holder, int i) {
        ((MaterialButton) holder.itemView.findViewById(ViewIds.btnAction)).setOnClickListener(this.clickListener);
        ((MaterialButton) holder.itemView.findViewById(ViewIds.btnAction)).setTag(Integer.valueOf(i));
        View view = holder.itemView;
        MemberReport memberReport = this.reports.get(i);
        ((AppCompatTextView) view.findViewById(ViewIds.tvMemberId)).setText(memberReport.getMemID());
        ((AppCompatTextView) view.findViewById(ViewIds.tvDate)).setText(memberReport.getColumn1());
        ((AppCompatTextView) view.findViewById(ViewIds.tvName)).setText(memberReport.getName());
        ((AppCompatTextView) view.findViewById(ViewIds.tvMobile)).setText(memberReport.getMobile());
        ((AppCompatTextView) view.findViewById(ViewIds.tvPost)).setText(memberReport.getPost());
        ((AppCompatTextView) view.findViewById(ViewIds.tvStatus)).setText(memberReport.getStatus());
        ((MaterialButton) view.findViewById(ViewIds.btnAction)).setBackgroundTintList(AppUtilsKt.getPrimaryColorList());
        // Only "Activate", in any case, gives green text and returns early; any other status, null
        // included, gets red. This colours the text rather than the background, and both paths set
        // it, so recycled rows never keep an old colour.
        if (StringsKt.equals(memberReport.getStatus(), "Activate", true)) {
            AppCompatTextView statusView = (AppCompatTextView) view.findViewById(ViewIds.tvStatus);
            Context context = view.getContext();
            statusView.setTextColor(AppUtilsKt.getColorStateList(context, R.color.colorLightGreen));
            return;
        }
        AppCompatTextView statusView = (AppCompatTextView) view.findViewById(ViewIds.tvStatus);
        Context context = view.getContext();
        statusView.setTextColor(AppUtilsKt.getColorStateList(context, R.color.colorRed));
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // A single member layout serves every row, so the view type is ignored.
        return new MemberViewHolder(AppUtilsKt.inflateView(viewGroup, R.layout.item_member));
    }

    public MemberReportAdapter(List<MemberReport> list, View.OnClickListener onClickListener) {
        this.reports = list;
        this.clickListener = onClickListener;
    }

    @Override
    public int getItemCount() {
        return this.reports.size();
    }

    public static final class MemberViewHolder extends RecyclerView.ViewHolder {
        public MemberViewHolder(View view) {
            super(view);
        }
    }
}
