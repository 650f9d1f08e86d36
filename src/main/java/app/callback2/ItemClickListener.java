/*
 * Single-method callback that passes on the int index of a selected item.
 */
package app.callback2;

public interface ItemClickListener {
    void onIndexSelected(int index);
}
