/*
 * Callback receiving the marks-list index of the marker a tap landed on.
 */
package app.maplayer;

public interface MarkClickListener{
    void onMarkClicked(int index);
}
