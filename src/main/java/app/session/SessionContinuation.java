package app.session;

import app.repository.wsa.WsaRepository;
import E5.UpdatesContinuation;

/**
 * Continuation for {@link WsaRepository#getSoftwareRuntimeConfig}
 */
public final class SessionContinuation extends UpdatesContinuation {

    public final WsaRepository owner;
    public int label;
    public Object result;

    public SessionContinuation(WsaRepository owner, UpdatesContinuation uc) {
        super(uc);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks a resumption; the null argument is a placeholder, state comes from here.
        this.label |= Integer.MIN_VALUE;
        return this.owner.getSoftwareRuntimeConfig(null, this);
    }
}
