/*
 * Binds a CardView root and its single ImageView; getRoot returns the card, and getIcon returns
 * the same object as the public image field.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class CardIconBinding implements ViewBinding {
    public final ImageView image;
    public final CardView root;

    public CardIconBinding(CardView root, ImageView image) {
        super();
        this.root = root;
        this.image = image;
    }

    @Override
    public final View getRoot() {
        return this.root;
    }

    /** The card's image, as the binders name it. */
    public final ImageView getIcon() {
        return this.image;
    }
}
