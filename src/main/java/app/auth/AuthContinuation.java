/*
 * Resumes WsaRepository.getResultFromToken: each resume stores the outcome in result, flags label
 * and calls that method again with a null Intent and this object as the continuation.
 */
package app.auth;

import app.repository.wsa.WsaRepository;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for {@link WsaRepository#getResultFromToken}
 */
public final class AuthContinuation extends ContinuationImpl {

    public WsaRepository delegate;
    public final WsaRepository owner;
    public int label;
    public Object result;

    public AuthContinuation(WsaRepository owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        // The OR keeps label's lower bits intact and only adds the sign bit.
        this.label |= Integer.MIN_VALUE;
        return this.owner.getResultFromToken((android.content.Intent) null, this);
    }
}
