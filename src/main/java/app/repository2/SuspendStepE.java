/*
 * Continuation for WsaRepository.postDeskBooking. It has fields for a booking configuration, an
 * AnalyticsScreen and a WorkspaceRepository to keep across a suspension.
 */
package app.repository2;

import app.analytics.AnalyticsScreen;
import app.api.PostDeskBookingConfiguration;
import app.repository.WorkspaceRepository;

public final class SuspendStepE extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public PostDeskBookingConfiguration session;
    public AnalyticsScreen cacheEntry;
    public WorkspaceRepository request;
    public Object result;
    public int label;
    public final WsaRepository repository;

    public SuspendStepE(WsaRepository repository, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label marks a resumption, and the value passed to invokeSuspend waits in
        // result for the re-entered postDeskBooking call.
        this.label |= Integer.MIN_VALUE;
        return this.repository.postDeskBooking(null, null, this);
    }
}
