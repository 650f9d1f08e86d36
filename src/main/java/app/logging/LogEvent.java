/*
 * Coroutine body for debug-level logging. It writes to Android's debug log when
 * LogConfig.debugEnabled is set, and appends a "D" line to the log store when
 * LogConfig.fileLoggingEnabled is set. The static log helper runs the same body directly on the
 * caller's thread with no coroutine scope. invoke takes the coroutine path of create followed by
 * invokeSuspend. Neither path suspends.
 */
package app.logging;

import android.util.Log;

import continuation.WsaRepository;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class LogEvent extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final String $msg;
    public final String $tag;

    public LogEvent(String tag, String msg, Continuation completion) {
        super(2, completion);
        $tag = tag;
        $msg = msg;
    }

    /**
     * Writes one debug line at once, as a run of this body does.
     */
    public static void log(String tag, String msg) {
        // A null completion suffices because the body is called directly and its Unit result is
        // discarded; the LogConfig flags are read at the moment of the call.
        new LogEvent(tag, msg, null).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation) new LogEvent($tag, $msg, completion);
    }

    @Override
    public final Object invoke(CoroutineScope p1, Continuation<? super Unit> p2) {
        LogEvent task = (LogEvent) (Object) create(p1, p2);
        task.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure($result);
        if (LogConfig.debugEnabled) {
            String str_ = this.$msg;
            // Only Log.d sees "null" in place of a null message; writeLog gets the raw value.
            if (str_ == null) {
                str_ = "null";
            }
            Log.d(this.$tag, str_);
        }
        if (LogConfig.fileLoggingEnabled) {
            WsaRepository.writeLog(this.$tag, this.$msg, "D");
        }
        return Unit.INSTANCE;
    }
}
