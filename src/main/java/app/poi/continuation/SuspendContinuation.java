/*
 * Resumes a suspended WsaRepository.getNewsList call: invokeSuspend stores the delivered value,
 * marks the state as resumed and re-enters getNewsList with this object. The extra fields hold
 * values kept across the suspension.
 */
package app.poi.continuation;

import E5.UpdatesContinuation;

import app.repository2.WsaRepository;

public final class SuspendContinuation extends UpdatesContinuation {
    public final WsaRepository function;
    public WsaRepository delegate;
    public String firstArg;
    public String secondArg;
    public String thirdArg;
    public int state;
    /**
     * The value most recently passed to invokeSuspend, read after re-entry.
     */
    public Object result;

    public SuspendContinuation(final WsaRepository function, final UpdatesContinuation completion) {
        super(completion);
        this.function = function;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // high bit marks a resumed call so the suspend function continues where it stopped
        this.state |= Integer.MIN_VALUE;
        // Whatever getNewsList returns becomes this method's return value.
        return this.function.getNewsList(null, null, null, this);
    }
}
