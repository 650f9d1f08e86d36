package app.repo.flow;

import app.meetingroom.WsaPatchMeetingRoomRequest;
import app.meetingroom.BookMeetingRoomConfiguration2;
import app.repository.WorkspaceRepository;

/**
 * Resume state for updateBooking (the meeting-room patch); model, key and response survive the
 * suspension so the patch can finish with the same inputs.
 */
public final class KeyedContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object value;
    public final WorkspaceRepository repository;
    public int flags;

    public WorkspaceRepository source;
    public WsaPatchMeetingRoomRequest model;
    public String key;
    public BookMeetingRoomConfiguration2 response;

    public KeyedContinuation(WorkspaceRepository repository, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        // sign bit tells the suspend function it is being resumed
        this.flags = this.flags | Integer.MIN_VALUE;
        // The null arguments are ignored on resume; the request model and key are read back from
        // the fields above.
        return this.repository.updateBooking(null, null, null, this);
    }
}
