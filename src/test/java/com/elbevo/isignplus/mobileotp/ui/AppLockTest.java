/*
 * Checks the app lock from end to end: saving a PIN, being sent to the lock screen when the
 * settings are opened from the list, the empty and wrong PIN messages, and the settings opening
 * once the right PIN is given. It also checks that saving an empty PIN removes the lock.
 */
package com.elbevo.isignplus.mobileotp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.elbevo.isignplus.mobileotp.ISignPlusApplication;
import com.elbevo.isignplus.mobileotp.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** With no PIN set, the list opens the settings directly (OTPListActivityTest). */
public class AppLockTest extends UiTestBase {
  private static void enterPin(LockProtectedBaseActivity screen, String pin, int buttonId) {
    ((EditText) screen.findViewById(R.id.pin_et)).setText(pin);
    click(screen, buttonId);
  }

  private Intent openSettingsFromList() {
    OTPListActivity list = startList();
    list.leftTopBtn.performClick();
    // Returns the intent that the settings button started. The tests inspect it instead of running
    // the screen it names.
    return shadowOf(list).getNextStartedActivity();
  }

  private void savePin(String pin) {
    // SettingActivity is started with no intent, since it reads no extras.
    enterPin(start(SettingActivity.class, null), pin, R.id.btn_save);
  }

  @Test public void pinLocksTheSettingsUntilItIsEntered() {
    savePin("1234");
    assertEquals(app.getString(R.string.app_lock_set), ShadowToast.getTextOfLatestToast());

    Intent intent = openSettingsFromList();
    assertEquals(LockScreenActivity.class.getName(), intent.getComponent().getClassName());
    // The extra tells the lock screen to go on to the settings once the PIN has been accepted.
    assertTrue(intent.getBooleanExtra("key_move_to_setting", false));
    LockScreenActivity lock = start(LockScreenActivity.class, intent);

    enterPin(lock, "", R.id.btn_ok);
    assertEquals(app.getString(R.string.plz_insert_pin), dialogMessage());
    clickDialog(R.id.dialog_yes);
    enterPin(lock, "0000", R.id.btn_ok);
    assertEquals(app.getString(R.string.wrong_pin), dialogMessage());
    clickDialog(R.id.dialog_yes);
    // A wrong PIN sets the application's unlocked flag to false, so the app is still locked.
    assertTrue(((ISignPlusApplication) app).isLocked());

    enterPin(lock, "1234", R.id.btn_ok);
    assertStarted(lock, SettingActivity.class);
    assertTrue(lock.isFinishing());
    // The application now counts as unlocked, so the list opens the settings directly even though
    // a PIN is still set.
    assertEquals(SettingActivity.class.getName(), openSettingsFromList().getComponent().getClassName());
  }

  @Test public void emptyPinClearsTheLock() {
    savePin("1234");
    savePin("");
    assertEquals(app.getString(R.string.app_lock_cleared), ShadowToast.getTextOfLatestToast());
    // Never unlocked, as on the app's next start.
    assertFalse(((ISignPlusApplication) app).isLocked());
    assertEquals(SettingActivity.class.getName(), openSettingsFromList().getComponent().getClassName());
  }
}
