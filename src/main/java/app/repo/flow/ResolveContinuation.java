package app.repo.flow;

import app.analytics.AnalyticsScreen;
import app.meetingroom.BookMeetingRoomConfiguration2;
import app.repository.WorkspaceRepository;

/**
 * Resume state for addMeetingRoom (the room booking); source, cache and request hold values across
 * a suspension so the function can pick up where it stopped.
 */
public final class ResolveContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object value;
    public final WorkspaceRepository repository;
    public int flags;

    public WorkspaceRepository source;
    public AnalyticsScreen cache;
    public BookMeetingRoomConfiguration2 request;

    public ResolveContinuation(WorkspaceRepository repository, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        // sign bit tells the suspend function it is being resumed
        this.flags = this.flags | Integer.MIN_VALUE;
        // The null arguments are placeholders; on resume the function reads its state from this
        // object, not from these arguments.
        return this.repository.addMeetingRoom(null, null, null, this);
    }
}
