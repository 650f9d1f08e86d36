/*
 * Coroutine body that appends one info-level line, marked "I", to the log store through
 * WsaRepository.writeLog, without checking any LogConfig flag. create copies the captured tag and
 * text into a fresh instance bound to the given continuation, and invoke builds that copy and runs
 * its body at once, returning Unit without suspending.
 */
package app.logging;

import continuation.WsaRepository;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class DebugLogInfoEvent extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final String $info;
    public final String $tag;

    public DebugLogInfoEvent(String tag, String info, Continuation completion) {
        // Arity 2 matches the (scope, continuation) pair taken by Function2.
        super(2, completion);
        $tag = tag;
        $info = info;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation) new DebugLogInfoEvent($tag, $info, completion);
    }

    @Override
    public final Object invoke(CoroutineScope p1, Continuation<? super Unit> p2) {
        DebugLogInfoEvent task = (DebugLogInfoEvent) (Object) create(p1, p2);
        task.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failed result is rethrown here, before anything is written.
        ResultKt.throwOnFailure($result);
        WsaRepository.writeLog(this.$tag, this.$info, "I");
        return Unit.INSTANCE;
    }
}
