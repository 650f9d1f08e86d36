/*
 * Resumes WsaRepository.getSoftwareRuntimeConfig: each resume stores the outcome in result, sets
 * the sign bit of label and calls that method again with a null argument and this object.
 */
package app.session;

import app.repository.wsa.WsaRepository;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for {@link WsaRepository#getSoftwareRuntimeConfig}
 */
public final class SessionContinuation extends ContinuationImpl {

    public final WsaRepository owner;
    public int label;
    public Object result;

    public SessionContinuation(WsaRepository owner, kotlin.coroutines.Continuation uc) {
        super(uc);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.getSoftwareRuntimeConfig(null, this);
    }
}
