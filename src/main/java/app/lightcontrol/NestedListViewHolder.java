/*
 * Holder whose recyclerView field, null until assigned, holds an inner list shown inside an outer
 * row.
 */
package app.lightcontrol;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

// Nested list viewholder
public final class NestedListViewHolder extends RecyclerView.ViewHolder {
    public RecyclerView recyclerView;

    public NestedListViewHolder(View itemView) {
        super(itemView);
    }
}
