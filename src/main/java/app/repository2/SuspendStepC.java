/*
 * Continuation for WsaRepository.getDeskFilterAvailability. Its session and request fields give
 * room for an availability request model and a repository across a suspension.
 */
package app.repository2;

import app.api.DeskBookingAvailabilityRequestModel;
import app.repository.WorkspaceRepository;

public final class SuspendStepC extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public DeskBookingAvailabilityRequestModel session;
    public WorkspaceRepository request;
    public Object result;
    public int label;
    public final WsaRepository repository;

    public SuspendStepC(WsaRepository repository, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Resuming records the value in result, sets label's sign bit, and re-enters the method
        // with a null request and this continuation.
        this.label |= Integer.MIN_VALUE;
        return this.repository.getDeskFilterAvailability(null, this);
    }
}
