/*
 * Callback with two hooks, onWarning and onInfo, each given a URL string.
 */
package ui.dialog2;

public interface ViewHolderCallback {
    void onWarning(String url);

    void onInfo(String url);
}
