package continuation;

import E5.UpdatesContinuation;

public final class ContinuationB extends UpdatesContinuation  {
	public int label;
	public WsaSessionRepository state;
	public Object value;
	public final WsaSessionRepository owner;

	public ContinuationB(WsaSessionRepository state,UpdatesContinuation continuation) {
		super(continuation);
		this.owner = state;
	}

	@Override
	public final Object invokeSuspend(Object value) {
		this.value = value;
		// Setting the top bit flags that this frame is resuming from a suspension.
		this.label |= 0x80000000;
		// The null arguments are unused on resumption; saved state comes from this object.
		return owner.authenticate(null,null,this);
	}
}
