/*
 * Shows plans as rows of validity, amount and description, with one shared click listener and each
 * row's position stored as its tag. The amount arrives as text and is parsed before it is
 * formatted into the balance string resource.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.ViewIds;
import app.ui.AppUtilsKt;
import com.v2s.r1v2.models.Plan;
import com.v2s.r2v2.R;

import java.util.List;

public final class PlanAdapter extends RecyclerView.Adapter<PlanAdapter.PlanViewHolder> {
    public final View.OnClickListener clickListener;

    public final List<Plan> plans;

    @Override
    public void onBindViewHolder(PlanViewHolder holder, int i) {
        holder.itemView.setOnClickListener(this.clickListener);
        // Rewritten on each bind because holders move between positions.
        holder.itemView.setTag(Integer.valueOf(i));
        View view = holder.itemView;
        ((AppCompatTextView) view.findViewById(ViewIds.tvValidity)).setText(this.plans.get(i).getValidity());
        ((AppCompatTextView) view.findViewById(ViewIds.tvAmount)).setText(view.getContext().getString(R.string.balance, Float.valueOf(Float.parseFloat(this.plans.get(i).getAmount()))));
        ((AppCompatTextView) view.findViewById(ViewIds.tvDescription)).setText(this.plans.get(i).getDescription());
    }

    @Override
    public PlanViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The same layout serves all rows, so the view type is ignored.
        return new PlanViewHolder(AppUtilsKt.inflateView(viewGroup, R.layout.item_plans));
    }

    public PlanAdapter(List<Plan> list, View.OnClickListener onClickListener) {
        this.plans = list;
        this.clickListener = onClickListener;
    }

    @Override
    public int getItemCount() {
        return this.plans.size();
    }

    public static final class PlanViewHolder extends RecyclerView.ViewHolder {
        public PlanViewHolder(View view) {
            super(view);
        }
    }
}
