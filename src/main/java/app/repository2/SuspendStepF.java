/*
 * Continuation for WorkspaceRepository.postDeskBookingRequests. It has fields for a requests
 * configuration, a list and a repository to keep across a suspension.
 */
package app.repository2;

import app.api.PostDeskBookingRequestsConfiguration;
import app.repository.WorkspaceRepository;

import java.util.List;

public final class SuspendStepF extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public PostDeskBookingRequestsConfiguration session;
    public List items;
    public WorkspaceRepository request;
    public Object result;
    public int label;
    public final WorkspaceRepository repository;

    public SuspendStepF(WorkspaceRepository repository, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label marks a resumption, and the value passed in waits in result for
        // the re-entered postDeskBookingRequests call.
        this.label |= Integer.MIN_VALUE;
        return this.repository.postDeskBookingRequests(null, null, this);
    }
}
