package util;

/** Starts a StringBuilder with two pieces of text. */
public final class StringBuilders {
    private StringBuilders() {
    }

    public static StringBuilder builderOf(String first, String second) {
        // A null first throws NullPointerException; a null second appends the text null.
        StringBuilder builder = new StringBuilder(first);
        builder.append(second);
        return builder;
    }
}
