/*
 * Coroutine body that reports an error message without a throwable. It goes to Android's error log
 * when LogConfig.debugEnabled is set and to the log store with level "E" when
 * LogConfig.fileLoggingEnabled is set. create copies tag and message into a new instance, and
 * invoke builds it and runs the body straight away.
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

public final class ErrorMessageTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final String $msg;
    public final String $tag;

    public ErrorMessageTask(String tag, String msg, Continuation completion) {
        super(2, completion);
        $tag = tag;
        $msg = msg;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation) new ErrorMessageTask($tag, $msg, completion);
    }

    @Override
    public final Object invoke(CoroutineScope p1, Continuation<? super Unit> p2) {
        ErrorMessageTask task = (ErrorMessageTask) (Object) create(p1, p2);
        task.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure($result);
        if (LogConfig.debugEnabled) {
            String str_ = this.$msg;
            // A null message is swapped for the text "null" before Log.e only; writeLog below
            // still receives the original value.
            if (str_ == null) {
                str_ = "null";
            }
            Log.e(this.$tag, str_);
        }
        if (LogConfig.fileLoggingEnabled) {
            WsaRepository.writeLog(this.$tag, this.$msg, "E");
        }
        return Unit.INSTANCE;
    }
}
