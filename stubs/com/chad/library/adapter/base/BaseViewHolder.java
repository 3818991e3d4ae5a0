// Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseViewHolder: child clicks reach the adapter's listener.
package com.chad.library.adapter.base;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    BaseQuickAdapter<?, ?> adapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    public BaseViewHolder addOnClickListener(int viewId) {
        // A missing id throws here; the library skips it.
        itemView.findViewById(viewId).setOnClickListener(v -> {
            if (adapter.childClickListener != null) adapter.childClickListener.onItemChildClick(adapter, v, getBindingAdapterPosition());
        });
        return this;
    }
}
