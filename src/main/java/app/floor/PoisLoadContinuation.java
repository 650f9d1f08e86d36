/*
 * Resumes a suspended PoisViewModel.loadPois call. invokeSuspend stores the incoming value in
 * result, flags label, and re-enters loadPois on owner with itself as the continuation.
 */
package app.floor;

import E5.UpdatesContinuation;

public final class PoisLoadContinuation extends UpdatesContinuation {
    public PoisViewModel delegate;

    public Object result;

    /**
     * The OR keeps label's low 31 bits, so a label of 2 becomes 0x80000002.
     */
    public int label;
    public final PoisViewModel owner;

    public PoisLoadContinuation(PoisViewModel poisViewModel, UpdatesContinuation updatesContinuation) {
        super(updatesContinuation);
        this.owner = poisViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the call as resumed from this continuation.
        this.label |= Integer.MIN_VALUE;
        return PoisViewModel.loadPois(this.owner, null, null, null, null, null, null, null, this);
    }
}
