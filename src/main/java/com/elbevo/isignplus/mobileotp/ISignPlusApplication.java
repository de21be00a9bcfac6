package com.elbevo.isignplus.mobileotp;

import android.app.Application;
import android.content.SharedPreferences;

/**
 * Keeps the app-lock PIN. The app is locked while a PIN is set and has not been entered on the lock
 * screen since the app started.
 */
public class ISignPlusApplication extends Application {
  private static final String PREF_NAME = "app_lock_pref";
  private static final String KEY_PIN = "pin";

  /**
   * Held in memory only, so each new process starts locked again while a PIN is stored.
   */
  private boolean unlocked = false;

  private SharedPreferences preferences() {
    return getSharedPreferences(PREF_NAME, MODE_PRIVATE);
  }

  public boolean isLocked() {
    return preferences().contains(KEY_PIN) && !unlocked;
  }

  /** Sets the PIN, or clears the app lock when the PIN is empty. */
  public void setPin(String pin) {
    if (pin.isEmpty()) {
      preferences().edit().remove(KEY_PIN).commit();
    } else {
      preferences().edit().putString(KEY_PIN, pin).commit();
    }
  }

  /** Unlocks the app when the PIN is the one set. */
  public boolean unlock(String pin) {
    // A wrong PIN also locks an unlocked app again; with no PIN stored this is always false.
    unlocked = pin.equals(preferences().getString(KEY_PIN, null));
    return unlocked;
  }
}
