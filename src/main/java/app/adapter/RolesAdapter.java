/*
 * Lists Roles in a RecyclerView, showing each role's name in a single text view and sending taps
 * from every row to one shared listener. On each bind the row's position is stored as its tag,
 * which is how that listener finds the tapped Roles in the list.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.ViewIds;
import app.ui.AppUtilsKt;

import com.v2s.r1v2.models.Roles;
import com.v2s.r2v2.R;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class RolesAdapter extends RecyclerView.Adapter<RolesAdapter.RolesItemViewHolder> {
    /**
     * The caller's list, held by reference. Its size and order define the rows.
     */
    public final List<Roles> roles;
    public final View.OnClickListener onClickListener;

    public RolesAdapter(List<Roles> list, View.OnClickListener onClickListener) {
        Intrinsics.checkNotNullParameter(list, "list");
        // A null list or listener fails here with NullPointerException from the Kotlin runtime
        // check.
        Intrinsics.checkNotNullParameter(onClickListener, "onClick");
        this.roles = list;
        this.onClickListener = onClickListener;
    }

    @Override
    public RolesAdapter.RolesItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
        // The int argument is ignored. All rows use the single-text-view layout that
        // StringListAdapter also uses.
        return new RolesItemViewHolder(AppUtilsKt.inflateView(viewGroup, R.layout.item_textview));
    }

    @Override
    public int getItemCount() {
        return roles.size();
    }

    @Override
    public void onBindViewHolder(RolesAdapter.RolesItemViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        View view = holder.itemView;
        view.setOnClickListener(onClickListener);
        // Rewritten on every bind because recycled views move between positions; the first row
        // always carries tag 0.
        view.setTag(Integer.valueOf(position));
        ((AppCompatTextView) view.findViewById(ViewIds.tvName)).setText(this.roles.get(position).getName());
    }

    public static final class RolesItemViewHolder extends RecyclerView.ViewHolder {
        public RolesItemViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "itemView");
        }
    }
}
