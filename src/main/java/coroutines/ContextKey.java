package coroutines;

// Shared singleton key
public final class ContextKey implements Key {
    /**
     * The single shared key instance; compare keys by identity against it.
     */
    public static final ContextKey INSTANCE = new ContextKey();
}
