/* Stand-in for the BaseRecyclerViewAdapterHelper list adapter (not served by any registry), under
 * its own names: just the members the app calls, over androidx RecyclerView. */
package com.chad.library.adapter.base;

import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** A row: its views by id and setters on them. */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    BaseQuickAdapter<?, ?> adapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    /** The row's view of that id. */
    public View getView(int viewId) {
        return itemView.findViewById(viewId);
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int imageResId) {
        ((ImageView) getView(viewId)).setImageResource(imageResId);
        return this;
    }

    public BaseViewHolder setBackgroundRes(int viewId, int backgroundResId) {
        getView(viewId).setBackgroundResource(backgroundResId);
        return this;
    }

    public BaseViewHolder setChecked(int viewId, boolean checked) {
        ((Checkable) getView(viewId)).setChecked(checked);
        return this;
    }

    public BaseViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /** Sends clicks on that child view to the adapter's child-click listener. */
    public BaseViewHolder addOnClickListener(int viewId) {
        getView(viewId).setOnClickListener(v -> {
            if (adapter.childClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                adapter.childClickListener.onItemChildClick(adapter, v, getAdapterPosition());
            }
        });
        return this;
    }
}
