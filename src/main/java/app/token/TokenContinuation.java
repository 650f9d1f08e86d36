/*
 * Resumes WsaRepository.setAreaLevel: invokeSuspend stores the outcome, flags label with its sign
 * bit and calls setAreaLevel again with three null arguments and this object.
 */
package app.token;

import app.repository.wsa.WsaRepository;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for {@link WsaRepository#setLightAreaLevel}
 */
public final class TokenContinuation extends ContinuationImpl {


    /**
     * username, password and delegate are not assigned in this class.
     */
    public String username;
    public String password;
    public final WsaRepository owner;
    public int label;
    public Object result;
    public WsaRepository delegate;

    public TokenContinuation(WsaRepository ex, kotlin.coroutines.Continuation cont) {
        super(cont);
        this.owner = ex;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.setAreaLevel(null, null, null, this);
    }


}
