/*
 * Resume state for setTemperatureAreaLevel: id and name keep two strings across the suspension,
 * while invokeSuspend stores the result, marks flags as resumed and re-enters the method with null
 * arguments and itself.
 */
package app.state.flow;

import app.repository.WorkspaceRepository;

public final class NamedContinuation extends E5.c {
    public Object value;
    public final WorkspaceRepository repository;
    public int flags;

    public String id;
    public String name;

    public NamedContinuation(WorkspaceRepository repository, E5.c continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        // sign bit tells the suspend function it is being resumed
        this.flags = this.flags | Integer.MIN_VALUE;
        return this.repository.setTemperatureAreaLevel(null, null, null, this);
    }
}
