/*
 * STAND-IN for firebase-messaging 25.0.1's {@code FirebaseMessaging} (same name, so it replaces the
 * served class in the build). The real class gets the device's registration token from Google's
 * servers (through Google Play services), which cannot be reached here. This one mints the token on
 * the device instead, in the form of an FCM token ({@code <installation id>:APA91b<...>}), keeps it
 * in this install's shared preferences so it stays the same until {@link #deleteToken()} drops it,
 * and hands out a new one after that.
 *
 * <p>Only the members the app calls ({@link #getInstance()}, {@link #getToken()},
 * {@link #deleteToken()}) and the one the served {@link FirebaseMessagingService} path reaches
 * ({@link #getTransportFactory()}, through {@code MessagingAnalytics}) are here. As with the real
 * class, {@link #getInstance()} needs the default {@link FirebaseApp} (FirebaseInitProvider).
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import com.google.android.datatransport.TransportFactory;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import java.security.SecureRandom;
import java.util.Base64;

public class FirebaseMessaging {
  private static final String PREFS = "com.google.firebase.messaging.standin";
  private static final String KEY_TOKEN = "token";
  private static final Object LOCK = new Object();
  private static FirebaseMessaging instance;

  private final FirebaseApp app;
  private final SecureRandom random = new SecureRandom();

  private FirebaseMessaging(FirebaseApp app) {
    this.app = app;
  }

  /** One instance per default {@link FirebaseApp}; throws as the real one does when there is none. */
  public static synchronized FirebaseMessaging getInstance() {
    FirebaseApp app = FirebaseApp.getInstance();
    if (instance == null || instance.app != app) {
      instance = new FirebaseMessaging(app);
    }
    return instance;
  }

  /** This install's token: the stored one, or a newly minted one that is stored. */
  public Task<String> getToken() {
    synchronized (LOCK) {
      SharedPreferences prefs = prefs();
      String token = prefs.getString(KEY_TOKEN, null);
      if (token == null) {
        token = newToken();
        prefs.edit().putString(KEY_TOKEN, token).commit();
      }
      return Tasks.forResult(token);
    }
  }

  /** Drops this install's token; the next {@link #getToken()} hands out a new one. */
  public Task<Void> deleteToken() {
    synchronized (LOCK) {
      prefs().edit().remove(KEY_TOKEN).commit();
      return Tasks.forResult(null);
    }
  }

  /** No Firelog transport: delivery metrics are skipped (MessagingAnalytics logs and returns). */
  public static TransportFactory getTransportFactory() {
    return null;
  }

  private SharedPreferences prefs() {
    return app.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
  }

  /** 22-character installation id (first 4 bits 0111, as Firebase ids have), ":APA91b", 134 more. */
  private String newToken() {
    Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
    byte[] id = new byte[16];
    random.nextBytes(id);
    id[0] = (byte) (0x70 | (id[0] & 0x0f));
    byte[] body = new byte[100];
    random.nextBytes(body);
    return encoder.encodeToString(id).substring(0, 22) + ":APA91b" + encoder.encodeToString(body);
  }
}
