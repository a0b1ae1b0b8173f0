/* Stand-in for the BaseRecyclerViewAdapterHelper list adapter (not served by any registry), under
 * the names the app's code uses: just the members it calls, over androidx RecyclerView. */
package e.c.a.c.a;

import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** A row: its views by id and setters on them. */
public class b extends RecyclerView.ViewHolder {
    a<?, ?> adapter;

    public b(View view) {
        super(view);
    }

    /** The row's view of that id. */
    public View U(int viewId) {
        return itemView.findViewById(viewId);
    }

    public b Z(int viewId, CharSequence text) {
        ((TextView) U(viewId)).setText(text);
        return this;
    }

    public b Y(int viewId, int imageResId) {
        ((ImageView) U(viewId)).setImageResource(imageResId);
        return this;
    }

    public b W(int viewId, int backgroundResId) {
        U(viewId).setBackgroundResource(backgroundResId);
        return this;
    }

    public b X(int viewId, boolean checked) {
        ((Checkable) U(viewId)).setChecked(checked);
        return this;
    }

    public b a0(int viewId, boolean visible) {
        U(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /** Sends clicks on that child view to the adapter's child-click listener. */
    public b P(int viewId) {
        U(viewId).setOnClickListener(v -> {
            if (adapter.childClickListener != null && j() != RecyclerView.NO_POSITION) {
                adapter.childClickListener.onItemClick(adapter, v, j());
            }
        });
        return this;
    }

    /** The row's position in the adapter. */
    public int j() {
        return getBindingAdapterPosition();
    }

    /** The row's position in the list on screen. */
    public int o() {
        return getLayoutPosition();
    }
}
