/*
 * Holder for a checklist item row; its view fields start null and are assigned elsewhere, with
 * checkBox toggled by CheckBoxClickListener type 0.
 */
package app.checklist;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout rowLayout;
    public View contentView;
    public CheckBox checkBox;
    public TextView titleView;

    public ItemViewHolder(View itemView) {
        super(itemView);

    }


}
