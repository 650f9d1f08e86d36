package coroutines;

import function.Function2;

// A set of context elements indexed by key
public interface CoroutineContext {
    /**
     * Accumulates over all elements, starting from initial and applying operation to each.
     */
    Object fold(Object initial, Function2 operation);
    Element get(Key key);
    CoroutineContext plus(CoroutineContext context);
    /**
     * Returns a context without the element stored under key.
     */
    CoroutineContext minusKey(Key key);
}
