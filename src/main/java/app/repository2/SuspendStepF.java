package app.repository2;

import app.desk.booking.PostDeskBookingRequestsConfiguration;
import app.repository.WorkspaceRepository;

import java.util.List;

/**
 * session, items and request are never assigned in this class. invokeSuspend only stores result
 * and marks label.
 */
public final class SuspendStepF extends E5.c {
    public PostDeskBookingRequestsConfiguration session;
    public List items;
    public WorkspaceRepository request;
    public Object result;
    public int label;
    public final WsaRepository repository;

    public SuspendStepF(WsaRepository repository, E5.c continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Label 3 turns into -2147483645. The original value stays recoverable by clearing the
        // sign bit.
        this.label |= Integer.MIN_VALUE;
        return this.repository.postDeskBookingRequests(null, null, this);
    }
}
