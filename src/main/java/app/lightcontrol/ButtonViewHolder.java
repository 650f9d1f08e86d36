/*
 * RecyclerView holder exposing one Button, actionButton, which stays null until code outside this
 * class assigns it.
 */
package app.lightcontrol;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

// ViewHolder for list of buttons
public final class ButtonViewHolder extends RecyclerView.ViewHolder {
    public Button actionButton;

    public ButtonViewHolder(View itemView) {
        super(itemView);
    }
}
