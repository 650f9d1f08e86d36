package coroutines;

// An element of the `CoroutineContext`
public interface Element extends CoroutineContext {
    /**
     * The key under which this element is stored in a context.
     */
    Key getKey();
}
