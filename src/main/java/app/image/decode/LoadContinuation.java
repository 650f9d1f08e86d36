/*
 * Resume state for the owner's method b: invokeSuspend saves the delivered result in value, sets
 * the resumed flag and calls b again with a null first argument and this continuation.
 */
package app.image.decode;

import app.image.decode.l_2;

public final class LoadContinuation extends E5.c {
    public Object value;
    public final l_2 owner;
    public int flags;

    public LoadContinuation(l_2 owner, E5.c continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        // sign bit tells the suspend function it is being resumed
        this.flags = this.flags | Integer.MIN_VALUE;
        return this.owner.b(null, this);
    }
}
