package app.repo.flow;

import app.repository.WorkspaceRepository;

/**
 * Resume state for getBookingAvailabilities (the meeting-room booking request post); only the
 * repository reference is kept across the suspension.
 */
public final class SaveContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object value;
    public final WorkspaceRepository repository;
    public int flags;

    public WorkspaceRepository source;

    public SaveContinuation(WorkspaceRepository repository, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        // sign bit tells the suspend function it is being resumed
        this.flags = this.flags | Integer.MIN_VALUE;
        // The null arguments are placeholders; on resume the function reads its state from this
        // object.
        return this.repository.getBookingAvailabilities(null, null, this);
    }
}
