/*
 * Resumes WsaRepository.getProjects: invokeSuspend saves the outcome in result, flags label with
 * its sign bit and calls getProjects again with three null arguments and this object.
 */
package app.jobs;

import app.repository.wsa.WsaRepository;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for {@link WsaRepository#getProjects}
 */
public final class JobContinuation extends ContinuationImpl {


    public WsaRepository store;
    public int label;
    public Object result;
    public final WsaRepository owner;

    public JobContinuation(WsaRepository ws, kotlin.coroutines.Continuation cont) {
        super(cont);
        this.owner = ws;

    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        // The OR keeps label's lower bits while marking the call as a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.owner.getProjects(null, null, null, this);
    }


}
