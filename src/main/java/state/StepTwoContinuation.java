package state;

import app.repository.wsa.WsaRepository;
import E5.UpdatesContinuation;

/**
 * Resume frame for getFavourites; the result is stored before re-entry so the callee can read it.
 */
public final class StepTwoContinuation extends UpdatesContinuation {
    public Object result;
    public int label;
    public final WsaRepository repository;

    public StepTwoContinuation(WsaRepository wsaRepository, UpdatesContinuation updatesContinuation) {
        super(updatesContinuation);
        this.repository = wsaRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit flags a resumed call; the lower bits keep the state label.
        this.label |= Integer.MIN_VALUE;
        return this.repository.getFavourites(this);
    }
}
