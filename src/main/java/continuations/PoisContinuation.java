/*
 * Resumes a suspended WsaRepository.getPois call. It keeps the resumed value in result, flags
 * label, and calls getPois on owner again with four null arguments and itself.
 */
package continuations;

import E5.UpdatesContinuation;

import continuation.WsaRepository;

public final class PoisContinuation extends UpdatesContinuation {
    public WsaRepository delegate;
    public Object result;

    /**
     * The flag is the sign bit, so a label of 1 becomes -2147483647.
     */
    public int label;
    public final WsaRepository owner;

    public PoisContinuation(WsaRepository wsaRepository, UpdatesContinuation updatesContinuation) {
        super(updatesContinuation);
        this.owner = wsaRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the call as resumed from this continuation.
        this.label |= Integer.MIN_VALUE;
        return this.owner.getPois(null, null, null, null, this);
    }
}
