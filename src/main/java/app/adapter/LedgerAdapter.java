/*
 * Shows ledger entries as rows of date, a single amount, running balance, description and a Debit
 * or Credit label. The amount and the label are chosen by the same test on the debit value, so
 * they always agree within a row. Rows share one click listener and carry their position as a tag.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.ViewIds;
import app.ui.AppUtilsKt;
import com.v2s.r1v2.models.Ledger;
import com.v2s.r2v2.R;

import java.util.List;

public final class LedgerAdapter extends RecyclerView.Adapter<LedgerAdapter.LedgerViewHolder> {
    public final View.OnClickListener clickListener;

    public final List<Ledger> ledgers;

    @Override
    public void onBindViewHolder(LedgerViewHolder holder, int i) {
        holder.itemView.setOnClickListener(this.clickListener);
        // Updated on each bind because recycled holders change position.
        holder.itemView.setTag(Integer.valueOf(i));
        View view = holder.itemView;
        ((AppCompatTextView) view.findViewById(ViewIds.tvDate)).setText(this.ledgers.get(i).getDate());
        AppCompatTextView amountView = (AppCompatTextView) view.findViewById(ViewIds.tvAmount);
        // An entry without a debit shows its credit.
        String format = String.format("%.2f", this.ledgers.get(i).getDebit() == 0.0d ? this.ledgers.get(i).getCredit() : this.ledgers.get(i).getDebit());
        amountView.setText(format);
        AppCompatTextView balanceView = (AppCompatTextView) view.findViewById(ViewIds.tvBalance);
        String balanceFormat = String.format("%.2f", this.ledgers.get(i).getBalance());
        balanceView.setText(balanceFormat);
        ((AppCompatTextView) view.findViewById(ViewIds.tvDescription)).setText(this.ledgers.get(i).getDescription());
        ((AppCompatTextView) view.findViewById(ViewIds.tvDebitCredit)).setText(this.ledgers.get(i).getDebit() == 0.0d ? "Credit" : "Debit");
    }

    @Override
    public LedgerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // One layout serves all rows, so the view type is unused.
        return new LedgerViewHolder(AppUtilsKt.inflateView(viewGroup, R.layout.item_ledger));
    }

    public LedgerAdapter(List<Ledger> list, View.OnClickListener onClickListener) {
        this.ledgers = list;
        this.clickListener = onClickListener;
    }

    @Override
    public int getItemCount() {
        return this.ledgers.size();
    }

    public static final class LedgerViewHolder extends RecyclerView.ViewHolder {
        public LedgerViewHolder(View view) {
            super(view);
        }
    }
}
