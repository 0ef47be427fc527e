// Stand-in for Firebase Cloud Messaging's service, which can't be had here: the base of the app's push receiver.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The push service calls these on a subclass declared in the manifest; both do nothing here.
 */
public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // No binder here; the real service returns its own.
        return null;
    }
}
