/*
 * Continuation that keeps the state of a suspended external-login call on the repository and
 * re-enters that call when the coroutine resumes, with the parent continuation passed in receiving
 * the final outcome.
 */
package app.auth.external;

import externallogin.ExternalLoginActivity;
import app.login.LoginConfiguration;

import app.repository.wsa.WsaRepository;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AuthContinuation extends ContinuationImpl {
    public WsaRepository store;
    public Object result;
    public int label;
    public final WsaRepository repository;

    public AuthContinuation(WsaRepository wsaRepository, kotlin.coroutines.Continuation updatesContinuation) {
        super(updatesContinuation);
        this.repository = wsaRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks the next call as a resumption of this continuation rather
        // than a fresh start.
        this.label |= Integer.MIN_VALUE;
        return this.repository.externalLogin((ExternalLoginActivity) null, (LoginConfiguration) null, this);
    }
}
