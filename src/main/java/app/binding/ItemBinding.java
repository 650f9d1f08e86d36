/*
 * Binding object with two constructors for two different layouts sharing fourteen public fields.
 * Kind 0 stores plain widgets, with Buttons and RelativeLayouts in the card fields, and its
 * getRoot returns primaryButton, a RelativeLayout, rather than rootLayout. Kind 1 stores nested
 * FragmentConfirmDeskBookingBinding objects in the card fields, which is why those fields are
 * typed Object, and its getRoot returns rootLayout.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ItemBinding implements ViewBinding {
    public final Object cardOne;
    public final Object cardTwo;
    public final View primaryButton;
    public final int rootKind;
    public final Object cardThree;
    public final Object cardFour;
    public final Object cardFive;
    public final TextView titleText;
    public final LinearLayout rootLayout;
    public final View listView;
    public final TextView firstText;
    public final TextView secondText;
    public final TextView thirdText;
    public final View footerView;

    /**
     * Kind 0: thirdText receives a Button, which fits the TextView field because Button extends
     * TextView, and listView also holds a Button.
     */
    public ItemBinding(RelativeLayout primaryButton, Button cardFour, Button cardFive, TextView titleText, LinearLayout rootLayout, Button listView, Button thirdText, LinearLayout footerView, RelativeLayout cardOne, RelativeLayout cardTwo, RelativeLayout cardThree, TextView firstText, TextView secondText) {
        super();
        this.rootKind = 0;
        this.primaryButton = primaryButton;
        this.cardFour = cardFour;
        this.cardFive = cardFive;
        this.titleText = titleText;
        this.rootLayout = rootLayout;
        this.listView = listView;
        this.thirdText = thirdText;
        this.footerView = footerView;
        this.cardOne = cardOne;
        this.cardTwo = cardTwo;
        this.cardThree = cardThree;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    /**
     * Kind 1: each card field holds a nested binding, so callers cast cardOne to cardFive to
     * FragmentConfirmDeskBookingBinding before use.
     */
    public ItemBinding(LinearLayout rootLayout, ImageButton primaryButton, FragmentConfirmDeskBookingBinding cardOne, FragmentConfirmDeskBookingBinding cardTwo, FragmentConfirmDeskBookingBinding cardThree, FragmentConfirmDeskBookingBinding cardFour, FragmentConfirmDeskBookingBinding cardFive, RecyclerView listView, TextView titleText, TextView firstText, TextView secondText, TextView thirdText, TextView footerView) {
        super();
        this.rootKind = 1;
        this.rootLayout = rootLayout;
        this.primaryButton = primaryButton;
        this.cardOne = cardOne;
        this.cardTwo = cardTwo;
        this.cardThree = cardThree;
        this.cardFour = cardFour;
        this.cardFive = cardFive;
        this.listView = listView;
        this.titleText = titleText;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.footerView = footerView;
    }

    @Override
    public final View getRoot() {
        // Only kind 1 returns rootLayout; every other kind returns primaryButton.
        switch (this.rootKind) {
            case 1:
                return this.rootLayout;
            default:
                return this.primaryButton;
        }
    }
}
