package app.auth;

import app.repository.wsa.WsaRepository;
import E5.UpdatesContinuation;

/**
 * Continuation for {@link WsaRepository#refreshToken2}
 */
public final class AuthTokenContinuation extends UpdatesContinuation {

    public WsaRepository delegate;
    public final WsaRepository owner;
    public int label;
    public Object result;

    public AuthTokenContinuation(WsaRepository owner, UpdatesContinuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        // Sign bit marks a resumption so refreshToken2 continues from label.
        this.label |= Integer.MIN_VALUE;
        return this.owner.refreshToken2(this);
    }
}
