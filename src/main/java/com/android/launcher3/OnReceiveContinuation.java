/*
 * A coroutine body that refreshes the app and then records whether a network is connected in the
 * settings. invoke builds a fresh instance through create and runs it with Unit, so each call
 * starts from the beginning. The body does not suspend and finishes in one pass.
 */
package com.android.launcher3;

import projekt.launcher.App;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "projekt.launcher.receivers.ConnectivityReceiver$onReceive$1",
        f = "ConnectivityReceiver.kt", l = {}, m = "invokeSuspend")
public final class OnReceiveContinuation
        extends SuspendLambda
        implements Function2<Object, Object, Object>
{

    public OnReceiveContinuation(Continuation<? super OnReceiveContinuation> continuation)
    {
        // Arity 2 matches the scope and continuation arguments of Function2.
        super(2, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation)
    {
        return ((OnReceiveContinuation) (Continuation) create((CoroutineScope) scope, (Continuation<?>) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        // Set connectivity state
        ResultKt.throwOnFailure(result);
        // The recreated launcher's smartspace fetches the weather again.
        App.Companion.refresh();
        android.net.NetworkInfo network = App.instance.getSystemService(android.net.ConnectivityManager.class).getActiveNetworkInfo();
        // With no active network, network is null and connected becomes false; otherwise it
        // mirrors isConnected.
        App.Companion.getSettings().connected = network != null && network.isConnected();
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object scope, Continuation<?> continuation) {
        // The scope is not stored; only the continuation is passed on.
        return (Continuation<Unit>) (Continuation) new OnReceiveContinuation((Continuation) continuation);
    }
}
