package coroutines;

// A continuation that is resumed with a result within its context
public interface Continuation2<T> {
    /**
     * Returns the context this continuation runs in; it is read before resuming.
     */
    CoroutineContext getContext();
    /**
     * Resumes the suspended computation, passing the result or failure as a single outcome object.
     */
    void resumeWith(Object outcome);
}
