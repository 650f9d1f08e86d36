package app.repo.flow;

import app.repository.WorkspaceRepository;

import java.util.List;

/**
 * Resume state for getMeetingRoomAvailabilities (the booking-detail lookup); entries holds the list
 * kept across the suspension point.
 */
public final class ListRefreshContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object value;
    public final WorkspaceRepository repository;
    public int flags;

    public WorkspaceRepository source;
    public List entries;

    public ListRefreshContinuation(WorkspaceRepository repository, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        // sign bit tells the suspend function it is being resumed
        this.flags = this.flags | Integer.MIN_VALUE;
        // The null arguments are placeholders; on resume the function reads its state from this
        // continuation instead.
        return this.repository.getMeetingRoomAvailabilities(null, null, this);
    }
}
