/*
 * Coroutine body that reports an error together with its RuntimeException. It goes to Android's
 * error log, with the throwable, when LogConfig.debugEnabled is set, and to the log store with
 * level "E" when LogConfig.fileLoggingEnabled is set. The two flags are checked independently, so
 * either output, both or neither may happen. invoke makes a fresh copy via create and runs its
 * body at once.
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

public final class ErrorLogTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final String $msg;
    public final RuntimeException $throwable;
    public final String $tag;

    public ErrorLogTask(String tag, String msg, RuntimeException throwable, Continuation completion) {
        super(2, completion);
        $tag = tag;
        $msg = msg;
        $throwable = throwable;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation) new ErrorLogTask($tag, $msg, $throwable, completion);
    }

    @Override
    public final Object invoke(CoroutineScope p1, Continuation<? super Unit> p2) {
        ErrorLogTask task = (ErrorLogTask) (Object) create(p1, p2);
        task.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure($result);
        if (LogConfig.debugEnabled) {
            Log.e(this.$tag, this.$msg, this.$throwable);
        }
        if (LogConfig.fileLoggingEnabled) {
            // The stored line carries only the message text; the throwable reaches the Android log
            // alone.
            WsaRepository.writeLog(this.$tag, this.$msg, "E");
        }
        return Unit.INSTANCE;
    }
}
