/*
 * Continuation that resumes owner.getAmenityTypes: it saves the incoming result, sets the top bit
 * of label, then calls that method again with null and this object.
 */
package switchmap;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.repository.wsa.WsaRepository;

public final class ContinuationA extends ContinuationImpl {
	public final WsaRepository owner;
	public int label;
	public Object result;

	public ContinuationA(WsaRepository repository, kotlin.coroutines.Continuation continuation) {
		super(continuation);
		this.owner = repository;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		this.label |= 0x80000000;
		return owner.getAmenityTypes(null,this);
	}
}
