/*
 * Lists operators as rows with a logo and a name, attaching one shared click listener and a
 * position tag to each row. Logos go through the shared image helper on every bind, so a recycled
 * row gets the logo for its current position.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.ViewIds;
import app.ui.AppUtilsKt;
import com.v2s.r1v2.models.Operator;
import com.v2s.r2v2.R;

import java.util.List;

public final class OperatorAdapter extends RecyclerView.Adapter<OperatorAdapter.OperatorViewHolder> {
    public final View.OnClickListener clickListener;

    public final List<Operator> operators;

    @Override
    public void onBindViewHolder(OperatorViewHolder holder, int i) {
        holder.itemView.setOnClickListener(this.clickListener);
        // Reset on each bind since holders are reused; the listener reads it to pick the operator.
        holder.itemView.setTag(Integer.valueOf(i));
        View view = holder.itemView;
        AppCompatImageView logoView = (AppCompatImageView) view.findViewById(ViewIds.ivLogo);
        // Hands the helper the operator's logo value and the ic_image_black_24dp drawable
        // resource.
        AppUtilsKt.loadImage(logoView, this.operators.get(i).getLogo(), R.drawable.ic_image_black_24dp, false);
        ((AppCompatTextView) view.findViewById(ViewIds.tvName)).setText(this.operators.get(i).getOperatorName());
    }

    @Override
    public OperatorViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // One layout serves every operator row, so the view type is not used.
        return new OperatorViewHolder(AppUtilsKt.inflateView(viewGroup, R.layout.item_operator_list));
    }

    public OperatorAdapter(List<Operator> list, View.OnClickListener onClickListener) {
        this.operators = list;
        this.clickListener = onClickListener;
    }

    @Override
    public int getItemCount() {
        return this.operators.size();
    }

    public static final class OperatorViewHolder extends RecyclerView.ViewHolder {
        public OperatorViewHolder(View view) {
            super(view);
        }
    }
}
