/* Stand-in for the BaseRecyclerViewAdapterHelper list adapter (not served by any registry), under
 * the names the app's code uses: just the members it calls, over androidx RecyclerView. */
package e.c.a.c.a;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** A list adapter of one row layout: D binds an item, i0 and h0 take row and child clicks. */
public abstract class a<T, K extends b> extends RecyclerView.Adapter<K> {

    public interface OnItemClickListener {
        void onItemClick(a adapter, View view, int position);
    }

    private final int layoutResId;
    private List<T> data;
    private OnItemClickListener itemClickListener;
    OnItemClickListener childClickListener;

    public a(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<>() : data;
    }

    protected abstract void D(K helper, T item);

    /** Replaces the items. */
    public void g0(List<T> data) {
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    /** Redraws every row. */
    public void h() {
        notifyDataSetChanged();
    }

    /** Row clicks. */
    public void i0(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /** Clicks on the child views a row registered with P. */
    public void h0(OnItemClickListener listener) {
        childClickListener = listener;
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        K holder = (K) new b(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
        holder.adapter = this;
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null && holder.j() != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(this, v, holder.j());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        D(holder, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
