/*
 * Checks the typed PIN against the one kept by ISignPlusApplication. A correct PIN leaves the
 * application unlocked and closes this screen, opening the settings first when the caller asked
 * for that.
 */
package com.elbevo.isignplus.mobileotp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.elbevo.isignplus.mobileotp.ISignPlusApplication;
import com.elbevo.isignplus.mobileotp.R;

/**
 * Unlocks the app with its PIN; with the extra key_move_to_setting it goes on to the settings.
 */
public class LockScreenActivity extends LockProtectedBaseActivity {
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_lock_screen);
    EditText pinEt = findViewById(R.id.pin_et);
    findViewById(R.id.btn_ok).setOnClickListener((view) -> unlock(pinEt.getText().toString()));
  }

  private void unlock(String pin) {
    // An empty PIN gets its own message and never reaches unlock(), so a failed attempt here does
    // not reset the unlocked flag.
    if (pin.isEmpty()) {
      showMessageDialog(getString(R.string.app_lock), getString(R.string.plz_insert_pin));
    } else if (!((ISignPlusApplication) getApplication()).unlock(pin)) {
      showMessageDialog(getString(R.string.app_lock), getString(R.string.wrong_pin));
    } else {
      // The extra is read only after the PIN has been accepted. finish() runs either way, so the
      // screen is removed from the back stack.
      if (getIntent().getBooleanExtra("key_move_to_setting", false)) {
        startActivity(new Intent(this, SettingActivity.class));
      }
      finish();
    }
  }
}
