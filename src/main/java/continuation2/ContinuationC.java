package continuation2;

import E5.UpdatesContinuation;

import app.repository.WorkspaceRepository;

import continuation.WsaSessionRepository;

public final class ContinuationC extends UpdatesContinuation  {
	public int label;
	public Object value;
	public final WsaSessionRepository owner;
	public WorkspaceRepository session;

	public ContinuationC(WsaSessionRepository owner, UpdatesContinuation continuation) {
		super(continuation);
		this.owner = owner;
	}

	@Override
	public final Object invokeSuspend(Object value) {
		this.value = value;
		// The top bit tells the callee to resume this frame rather than start a new call.
		this.label |= 0x80000000;
		// Passing this lets the callee store its progress here; the null arguments are ignored on
		// resumption.
		return owner.getMeetingRoomBookingInfo(null,null,this);
	}
}
