package app.coroutine;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import continuation.WsaRepository;

/**
 * Continuation state for a suspended getDynamicFenteLin call that re-enters that call when
 * resumed.
 */
public final class SuspendCallContinuation extends ContinuationImpl {
    public WsaRepository repository;
    public Object result;
    public int label;
    public final WsaRepository source;

    public SuspendCallContinuation(WsaRepository wsaRepository, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.source = wsaRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit marks the continuation as resumed
        this.label |= Integer.MIN_VALUE;
        // Passing null plus this continuation lets the repository resume from the stored label and
        // result.
        return this.source.getDynamicFenteLin(null, this);
    }
}
