/*
 * Lets WsaRepository.refreshToken resume: invokeSuspend records the outcome in result and
 * re-enters refreshToken with this object as its continuation.
 */
package app.auth;

import app.repository.wsa.WsaRepository;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for {@link WsaRepository#refreshToken}
 */
public final class AuthTokenContinuation extends ContinuationImpl {

    public WsaRepository delegate;
    public final WsaRepository owner;
    public int label;
    public Object result;

    /**
     * completion is the caller's continuation, passed up to ContinuationImpl; owner is the
     * repository re-entered on each resume.
     */
    public AuthTokenContinuation(WsaRepository owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        // Sign bit marks a resumption so refreshToken continues from label.
        this.label |= Integer.MIN_VALUE;
        return this.owner.refreshToken(this);
    }
}
