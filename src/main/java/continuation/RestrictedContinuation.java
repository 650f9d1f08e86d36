package continuation;

import coroutines.Continuation2;
import coroutines.CoroutineContext;
import coroutines.EmptyCoroutineContext;

/**
 * Base for continuations that may only run in the empty coroutine context
 */
public abstract class RestrictedContinuation extends BaseContinuation {

    @Override
    public CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }

    public RestrictedContinuation(Continuation2 completion) {
        super(completion);

        // ensure context is empty
        if (completion != null) {
            if (completion.getContext() != EmptyCoroutineContext.INSTANCE) {
                throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext");
            }
        }
    }
}
