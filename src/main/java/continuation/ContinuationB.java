/*
 * Continuation for owner.authenticate: each resume stores the result, sets the top bit of label,
 * then calls authenticate again with null arguments and this object.
 */
package continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationB extends ContinuationImpl  {
	public int label;
	public WsaRepository state;
	public Object value;
	public final WsaRepository owner;

	public ContinuationB(WsaRepository state,kotlin.coroutines.Continuation continuation) {
		super(continuation);
		this.owner = state;
	}

	@Override
	public final Object invokeSuspend(Object value) {
		this.value = value;
		this.label |= 0x80000000;
		return owner.authenticate(null,null,this);
	}
}
