/*
 * Continuation for owner.getMeetingRoomBookingInfo: on resume it keeps the result in value, sets
 * the top bit of label, then calls that method again with null arguments and this object.
 */
package continuation2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.repository.WorkspaceRepository;

import continuation.WsaRepository;

public final class ContinuationC extends ContinuationImpl  {
	public int label;
	public Object value;
	public final WsaRepository owner;
	public WorkspaceRepository session;

	public ContinuationC(WsaRepository owner, kotlin.coroutines.Continuation continuation) {
		super(continuation);
		this.owner = owner;
	}

	@Override
	public final Object invokeSuspend(Object value) {
		this.value = value;
		this.label |= 0x80000000;
		return owner.getMeetingRoomBookingInfo(null,null,this);
	}
}
