/*
 * Toggles a row's checkbox when the row is clicked; type picks the holder class, 0 for
 * ItemViewHolder and any other value for CheckBoxViewHolder.
 */
package app.checklist;

import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

public final class CheckBoxClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        switch (this.type){
            case 0:
                CompoundButton checkBox1 = ((ItemViewHolder) this.holder).checkBox;
                // Toggling through setChecked fires the box's OnCheckedChangeListener, if one is
                // set.
                checkBox1.setChecked(!checkBox1.isChecked());
                return;
            default:
                CompoundButton checkBox2 = ((CheckBoxViewHolder) this.holder).checkBox;
                checkBox2.setChecked(!checkBox2.isChecked());
                return;
        }
    }

    public final int type;
    public final RecyclerView.ViewHolder holder;
    /**
     * holder must match type, or the cast in onClick throws ClassCastException.
     */
    public CheckBoxClickListener(RecyclerView.ViewHolder holder, int type) {
        this.type = type;
        this.holder = holder;
    }
}
