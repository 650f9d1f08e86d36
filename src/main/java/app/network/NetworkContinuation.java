/*
 * Resumes WsaRepository.getProjectDetails: invokeSuspend records the outcome, marks label with its
 * sign bit and re-enters getProjectDetails with two null arguments and itself.
 */
package app.network;

import app.repository.wsa.WsaRepository;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for {@link WsaRepository#getProjectDetails}
 */
public final class NetworkContinuation extends ContinuationImpl {


    public WsaRepository delegate;
    public final WsaRepository owner;
    public int label;
    public Object result;

    /**
     * The parameter named result is the completion continuation, not the result field.
     */
    public NetworkContinuation(WsaRepository ws, kotlin.coroutines.Continuation result) {
        super(result);
        this.owner = ws;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.getProjectDetails(null, null, this);
    }
}
