/*
 * Continuation that keeps the state of WorkspaceRepository.cancelDeskBooking across a suspension
 * and re-enters that method when resumed.
 */
package app.repository2;

import app.repository.WorkspaceRepository;

public final class SuspendStepA extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public String savedText;
    public Object result;
    public int label;
    public final WorkspaceRepository repository;

    public SuspendStepA(WorkspaceRepository repository, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of label to mark this continuation as resuming, then re-enters the call
        // with itself.
        this.label |= Integer.MIN_VALUE;
        return this.repository.cancelDeskBooking(null, this);
    }
}
