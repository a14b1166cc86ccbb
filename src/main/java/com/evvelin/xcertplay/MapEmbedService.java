/*
 * Bound service that exchanges messages with clients through a Messenger whose handler runs on the
 * main looper, so incoming messages are handled on the main thread. Connected clients are held in
 * clients, keyed by binder with EmbeddedMapView values. Errors go back to a client as message 199
 * carrying an "error" string. A SharedPreferences listener on "xcertplay_airplay" is registered in
 * onCreate, and its cleanup task is kept in prefsListener. disconnectAll and onDestroy both
 * release every stored client's map and empty the table.
 */
package com.evvelin.xcertplay;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import unnamed.Collections2;
import unnamed.DelegatingAction;
import unnamed.MessageCallback;
import unnamed.SettingsStore;
import unnamed.SwitchTask;

public final class MapEmbedService extends Service {
   public static final int DEFAULT_FLAGS = 0;
   public final Handler mainHandler = new Handler(Looper.getMainLooper());
   public SwitchTask prefsListener;
   /**
    * Keyed by the client's binder, as the removal in sendMessage shows, with EmbeddedMapView
    * values.
    */
   public final HashMap clients;
   public final Messenger messenger;
   public boolean destroyed;
   public int activeCount;

   public MapEmbedService() {
      Looper mainLooper = Looper.getMainLooper();
      // MessageCallback receives every incoming client message on the main thread.
      Handler incomingHandler = new Handler(mainLooper, new MessageCallback(2, this));
      this.messenger = new Messenger(incomingHandler);
      this.clients = new HashMap();
   }

   public final void sendMapError(Messenger replyTo, String requester, String error) {
      Log.w("DiPlay-MapEmbed", (new StringBuilder(requester)).append(" asked for the map: ").append(error).toString());
      Bundle data = new Bundle();
      data.putString("error", error);
      this.sendMessage(replyTo, 199, data);
   }

   public final void disconnectAll() {
      // Skipped after onDestroy, which has already released every client.
      if (!this.destroyed) {
         HashMap clients = this.clients;
         Collection values = clients.values();
         // Values are copied to a list before the map is cleared. Because the map is already empty
         // when the sends happen, a failing send finds nothing to remove and does not release a
         // client twice.
         Iterator iterator = Collections2.toList((Iterable) values).iterator();
         clients.clear();

         while (iterator.hasNext()) {
            EmbeddedMapView client = (EmbeddedMapView) iterator.next();
            client.release();
            MapEmbedService service = client.service;
            Messenger clientMessenger = client.messenger;
            Bundle data = new Bundle();
            data.putString("error", "disabled");
            service.sendMessage(clientMessenger, 199, data);
         }
      }
   }

   public final void sendMessage(Messenger target, int what, Bundle data) {
      try {
         // Message.obtain takes a pooled message with no target handler set.
         Message message = Message.obtain(null, what);
         message.setData(data);
         target.send(message);
      } catch (RemoteException e) {
         // The client is gone: drop and release its map
         EmbeddedMapView client = (EmbeddedMapView) this.clients.remove(target.getBinder());
         if (client != null) {
            client.release();
         }
      }

   }

   @Override
   public final IBinder onBind(Intent intent) {
      // getClass throws NullPointerException for a null intent, so binding fails before the binder
      // is returned.
      intent.getClass();
      IBinder binder = this.messenger.getBinder();
      return binder;
   }

   @Override
   public final void onCreate() {
      super.onCreate();
      SettingsStore store = SettingsHelper.store;
      DelegatingAction onChange = new DelegatingAction(28, this);
      SharedPreferences prefs = this.getSharedPreferences("xcertplay_airplay", 0);
      MapSharingPrefListener listener = new MapSharingPrefListener(onChange, this);
      prefs.registerOnSharedPreferenceChangeListener(listener);
      // The wrapper is kept so onDestroy can run it once; that method then clears the field so it
      // is not run again.
      this.prefsListener = new SwitchTask(26, prefs, listener);
   }

   @Override
   public final void onDestroy() {
      // Set first, so any later disconnectAll call does nothing.
      this.destroyed = true;
      SwitchTask listener = this.prefsListener;
      if (listener != null) {
         listener.invoke();
      }

      this.prefsListener = null;
      HashMap clients = this.clients;
      Collection values = clients.values();
      // Clients are released from a copy and the map is cleared afterwards; unlike disconnectAll,
      // no "disabled" message is sent.
      Iterator iterator = Collections2.toList((Iterable) values).iterator();

      while (iterator.hasNext()) {
         ((EmbeddedMapView) iterator.next()).release();
      }

      clients.clear();
      super.onDestroy();
   }
}
