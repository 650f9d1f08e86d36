/*
 * Resume state for the repository's cancelMeetingRoom: invokeSuspend stores the delivered result,
 * sets the resumed sign bit in flags and calls cancelMeetingRoom again with a null first argument
 * and itself, so the stored value carries the work forward.
 */
package app.repo.flow;

import app.repository.WorkspaceRepository;

public final class LookupContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object value;
    public final WorkspaceRepository repository;
    public int flags;

    public LookupContinuation(WorkspaceRepository repository, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        // sign bit tells the suspend function it is being resumed
        this.flags = this.flags | Integer.MIN_VALUE;
        return this.repository.cancelMeetingRoom(null, this);
    }
}
