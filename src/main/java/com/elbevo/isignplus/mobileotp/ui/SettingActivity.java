/*
 * Saves whatever is in the PIN field through ISignPlusApplication.setPin: a non-empty value
 * becomes the PIN, and an empty one removes the app lock. A toast reports which of the two
 * happened.
 */
package com.elbevo.isignplus.mobileotp.ui;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.elbevo.isignplus.mobileotp.ISignPlusApplication;
import com.elbevo.isignplus.mobileotp.R;

/**
 * Sets the app-lock PIN, or clears the app lock when saved with the field empty.
 */
public class SettingActivity extends LockProtectedBaseActivity {
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_setting);
    EditText pinEt = findViewById(R.id.pin_et);
    findViewById(R.id.btn_save).setOnClickListener((view) -> save(pinEt.getText().toString()));
  }

  private void save(String pin) {
    ((ISignPlusApplication) getApplication()).setPin(pin);
    // The toast is chosen by the same emptiness test that setPin uses, so the message always
    // matches what was stored.
    Toast.makeText(this, pin.isEmpty() ? R.string.app_lock_cleared : R.string.app_lock_set, Toast.LENGTH_SHORT).show();
  }
}
