/*
 * Row holder whose checkBox, null until assigned, is toggled by CheckBoxClickListener for nonzero
 * types.
 */
package app.checklist;

import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

public final class CheckBoxViewHolder extends RecyclerView.ViewHolder {
    public CheckBox checkBox;
    public CheckBoxViewHolder(View itemView) {
        super(itemView);
    }
}
