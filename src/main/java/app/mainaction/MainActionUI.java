/*
 * Value object around one int image resource id. Two instances are equal exactly when their ids
 * match, and the id itself is the hash code.
 */
package app.mainaction;

public final class MainActionUI {
    public final int imageResourceId;

    public MainActionUI(int imageResourceId) {
        this.imageResourceId = imageResourceId;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof MainActionUI) {
                if (this.imageResourceId == ((MainActionUI)other).imageResourceId) {
                    return true;
                }

                return false;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        return this.imageResourceId;
    }

    @Override
    public final String toString() {
        // For an id of 5 this builds "MainActionUI(imageResourceId=5)".
        return new StringBuilder("MainActionUI(imageResourceId=").append(this.imageResourceId).append(')').toString();
    }
}
