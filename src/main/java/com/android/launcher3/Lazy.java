/*
 * Builds one object on first request and caches it, choosing what to build from the factory's kind
 * number. Creation runs directly when the calling thread's looper is the main looper; other
 * threads resubmit get as a task and block on its result.
 */
package com.android.launcher3;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Looper;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class Lazy<T> {

    /**
     * get casts this to LazyFactory to read its kind, so another Factory implementation fails with
     * ClassCastException.
     */
    public final Lazy.Factory<T> factory;

    public T instance;


    public Lazy(Lazy.Factory<T> factory)
    {
        this.factory = factory;
    }


    public final T get(Context context)
    {
        if (this.instance == null)
        {
            // Off the main thread, the instance is created on the executor and awaited
            Looper looper = Looper.myLooper();
            if (looper != Looper.getMainLooper())
            {
                Future task;
                try
                {
                    task = new AsyncTaskRunner().submit(() -> {
                        return this.get(context);
                    });


                    // Blocks until the resubmitted get returns; interruption or an exception
                    // inside it surfaces as RuntimeException.
                    return (T) task.get();

                }
                catch (InterruptedException | ExecutionException ee)
                {
                    throw new RuntimeException(ee);
                }
            }

            Context applicationContext = context.getApplicationContext();
            Object created;
            switch (((LazyFactory) this.factory).kind)
            {
                // Kind 0 registers a configuration-change receiver on the application context
                // before building DeviceConfig; any other kind yields ContextModel.
                case 0:
                {
                    ConfigChangeReceiver receiver = new ConfigChangeReceiver(applicationContext);
                    receiver.context.registerReceiver(receiver,
                            new IntentFilter("android.intent.action.CONFIGURATION_CHANGED"));
                    created = new DeviceConfig(applicationContext);
                    break;
                }
                default:
                    created = new ContextModel(applicationContext);
                    break;
            }
            this.instance = (T) created;
        }


        return this.instance;
    }

    public interface Factory<T>
    {
    }

}
