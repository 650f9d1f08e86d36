package coroutines;

// Interface for interceptor to a continuation
public interface ContinuationInterceptor extends Element {
    /**
     * Wraps the given continuation so that resumption goes through this interceptor.
     */
    Continuation2 interceptContinuation(Continuation2 continuation);
    /**
     * Called when a continuation returned by interceptContinuation is no longer used.
     */
    void releaseInterceptedContinuation(Continuation2 continuation);
}
