/*
 * Resumes WsaRepository.loginWithExternalProvider: each resume records the outcome, sets label's
 * sign bit and re-enters that method with two null arguments and this object.
 */
package app.login2;

import app.login.LoginConfiguration;
import app.repository.wsa.WsaRepository;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Task continuation
 */
public final class TaskContinuation extends ContinuationImpl {
    /**
     * input and state are not assigned in this class and stay null unless set elsewhere.
     */
    public LoginConfiguration input;
    public WsaRepository state;
    public int label;
    public Object result;
    public final WsaRepository owner;

    public TaskContinuation(WsaRepository owner, kotlin.coroutines.Continuation uc) {
        super(uc);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.loginWithExternalProvider(null, null, this);
    }

}
