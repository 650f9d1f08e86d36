/*
 * Passes a completion callback's result into a suspended coroutine by resuming the held
 * continuation with that result.
 */
package app.callback;

import android.util.Log;

import kotlinx.coroutines.CancellableContinuation;

public final class CallbackWrapper {
    public final CancellableContinuation continuation;

    public CallbackWrapper(CancellableContinuation continuation2) {
        this.continuation = continuation2;
    }

    public final void onComplete(Object result) {
        StringBuilder sb = new StringBuilder();
        sb.append("Inside onComplete");
        String sb2 = sb.toString();
        String str = "CallbackWrapper";
        Log.d(str, sb2);
        CancellableContinuation cancellableContinuation = this.continuation;
        // Resuming only while active skips a continuation that was cancelled or already resumed,
        // since resuming a second time would throw.
        if (cancellableContinuation.isActive()) {
            Log.d(str, "Inside if(cancellableContinuation.isActive)");
            cancellableContinuation.resume(result, ErrorLogger.INSTANCE);
        }
    }
}
