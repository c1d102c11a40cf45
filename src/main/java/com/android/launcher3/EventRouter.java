/*
 * Holds two untyped slots whose meaning depends on the constructor used, and each method casts
 * them to the types it expects. The Context constructor serves unregister, the TreeMap constructor
 * serves dispatchToAll, and the two-argument one serves refresh and forward.
 */
package com.android.launcher3;

import android.content.Context;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import java.util.Collections;
import java.util.Set;
import java.util.TreeMap;

import projekt.launcher.providers.DrawerFolderInfo;

public final class EventRouter implements RouterCallback, PayloadForwarder {
   public final Object primary;
   public Object secondary;

   public EventRouter(Context context, BroadcastDelegate delegate) {
      this.primary = context;
      this.secondary = new ReceiverManager(this, delegate);
   }

   public EventRouter(DrawerFolderInfo icon) {
      this.primary = icon;
   }

   public EventRouter(Object first, Object second) {
      this.primary = first;
      this.secondary = second;
   }

   public EventRouter() {
      this.primary = new TreeMap();
      this.secondary = new TreeMap();
   }

   public EventRouter(AppMeasurementDynamiteService service, Connection connection) {
      this.secondary = service;
      this.primary = connection;
   }

   /**
    * Passes the payload as a one-element list. A SuccessPayload yields its value as an int, and
    * any other result yields -1, which dispatchToAll treats as a failure.
    */
   public static final int dispatchRequest(Host host, EventHandler handler, Payload payload) {
      Payload resultPayload = handler.handle(host, Collections.singletonList(payload));
      return resultPayload instanceof SuccessPayload ? PayloadValues.toInt(resultPayload.getValue()) : -1;
   }

   public final void unregister() {
      ReceiverManager receiverManager = (ReceiverManager) this.secondary;
      Context context = (Context) this.primary;
      // A repeated call only logs a warning instead of reaching Context.unregisterReceiver again.
      if (receiverManager.registered) {
         context.unregisterReceiver((ReceiverManager) receiverManager.owner.secondary);
         receiverManager.registered = false;
      } else {
         DebugLog.warn("BillingBroadcastManager", "Receiver is not registered.");
      }
   }

   @Override
   public final void refresh() {
      ((RequestQueue)this.primary).submit((Request)this.secondary);
   }

   public final void dispatchToAll(Host host, Batch batch) {
      BatchWrapper w = new BatchWrapper(batch);

      // TreeMap keys run in ascending order, so lower keys dispatch first. The state is copied
      // before each handler, so a rollback undoes only that handler's changes.
      for (Integer key : (Set<Integer>) ((TreeMap) this.primary).keySet()) {
         BatchState savedState = ((BatchState) batch.state).clone();
         int result = dispatchRequest(host, (EventHandler) ((TreeMap) this.primary).get(key), w);
         // Roll back the batch state when the handler returns 2 or no success payload
         if (result == 2 || result == -1) {
            batch.state = savedState;
         }
      }

      // These handlers run after every first-map handler, and their results are ignored, so their
      // state changes are kept.
      for (Integer key : (Set<Integer>) ((TreeMap) this.secondary).keySet()) {
         dispatchRequest(host, (EventHandler) ((TreeMap) this.secondary).get(key), w);
      }
   }

   @Override
   public final Host forward(Payload payload) {
      ((Host)this.primary).put((String)this.secondary, payload);
      return (Host)this.primary;
   }
}
