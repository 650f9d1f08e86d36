/*
 * Resumes a suspended WsaRepository.getFilteredPois call. invokeSuspend records the resumed value,
 * flags label, and calls getFilteredPois on owner again with this object as the continuation.
 */
package continuations;

import E5.UpdatesContinuation;

import analytics.AnalyticsScreen;

import com.rensabex.li.interactworkspace.projectselection.model.WsaFilterOption;

import continuation.WsaRepository;

public final class FilterContinuation extends UpdatesContinuation {
    /**
     * filter, delegate and filterOption are not touched in this class, since invokeSuspend writes
     * only result and label.
     */
    public AnalyticsScreen filter;
    public WsaRepository delegate;
    public WsaFilterOption filterOption;
    public Object result;

    public int label;
    public final WsaRepository owner;

    public FilterContinuation(WsaRepository wsaRepository, UpdatesContinuation updatesContinuation) {
        super(updatesContinuation);
        this.owner = wsaRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the call as resumed from this continuation.
        this.label |= Integer.MIN_VALUE;
        return this.owner.getFilteredPois(null, null, null, this);
    }
}
