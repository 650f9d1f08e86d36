/*
 * Continuation that keeps the state of WorkspaceRepository.getDeskBookingResponse across a
 * suspension and re-enters it when resumed.
 */
package app.repository2;

import app.repository.WorkspaceRepository;

public final class SuspendStepB extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final WorkspaceRepository repository;

    public SuspendStepB(WorkspaceRepository repository, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Stores the resumed value, marks label's sign bit as resuming, then calls back with null
        // arguments and this continuation.
        this.label |= Integer.MIN_VALUE;
        return this.repository.getDeskBookingResponse(null, null, this);
    }
}
