package app.repo.flow;

import app.repository.WorkspaceRepository;

import java.util.List;

/**
 * Resume state for fetchBuilding (the rooms' availabilities); items carries the list built so far
 * across the suspension.
 */
public final class ListContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object value;
    public final WorkspaceRepository repository;
    public int flags;

    public WorkspaceRepository source;
    public List items;

    public ListContinuation(WorkspaceRepository repository, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        // sign bit tells the suspend function it is being resumed
        this.flags = this.flags | Integer.MIN_VALUE;
        // The null and 0 arguments are placeholders; on resume the function reads its state from
        // this object.
        return this.repository.fetchBuilding(null, 0, this);
    }
}
