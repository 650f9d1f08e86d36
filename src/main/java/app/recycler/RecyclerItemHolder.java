/*
 * Caches a row's text and image views; the constructor sets neither, so both stay null until a
 * caller assigns them.
 */
package app.recycler;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerItemHolder extends RecyclerView.ViewHolder {
    public TextView textView;
    public ImageView imageView;

    public RecyclerItemHolder(View view) {
        super(view);
    }
}
