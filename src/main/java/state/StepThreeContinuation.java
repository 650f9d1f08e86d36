/*
 * Continuation that keeps the state of a suspended remove-favourites call on the repository and
 * re-enters that call when the coroutine resumes, with the parent continuation receiving the final
 * outcome.
 */
package state;

import app.repository.wsa.WsaRepository;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StepThreeContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final WsaRepository repository;

    public StepThreeContinuation(WsaRepository wsaRepository, kotlin.coroutines.Continuation updatesContinuation) {
        super(updatesContinuation);
        this.repository = wsaRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks the next call as a resumption of this continuation.
        this.label |= Integer.MIN_VALUE;
        return this.repository.removeFavourites((String) null, this);
    }
}
