/*
 * Resume state for the repository's method a: invokeSuspend stores the delivered result, sets the
 * resumed sign bit in flags and re-enters a with itself, so the saved loader, target and value
 * carry the work forward.
 */
package app.image.decode;

import h.i_2;

import app.image.decode.l_2;

public final class FetchContinuation extends E5.c {
    public Object input;
    public final l_2 repository;
    public int flags;

    public l_2 loader;
    public i_2 target;
    public Object value;

    public FetchContinuation(l_2 repository, E5.c continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.input = result;
        // sign bit tells the suspend function it is being resumed
        this.flags = this.flags | Integer.MIN_VALUE;
        return this.repository.a(this);
    }
}
