/*
 * Checks the first step's input in a fixed order and opens step 2 only when every check passes.
 * The name must be non-empty and not already known to the library, and the serial number must
 * match the pattern. Each failed check shows its own message dialog and starts nothing.
 */
package com.elbevo.isignplus.mobileotp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.elbevo.isignplus.mobileotp.OtpManager;
import com.elbevo.isignplus.mobileotp.R;

import org.apache.commons.lang3.StringUtils;

/**
 * Add an OTP, step 1: the OTP's name and the serial number that the PC shows, which is 6
 * characters, or 9 whose last 3 digits are the interval in seconds (001 to 999).
 */
public class InsertSerialNumberFromPCActivity extends LockProtectedBaseActivity {
  /**
   * matches() needs the whole string to fit, so only 6 or 9 characters pass. K7P2QX030 passes with
   * a 30 s interval. K7P2QX0 fails at 7 characters. K7P2QX000 fails because the lookahead refuses
   * 000.
   */
  private static final String SERIAL_NUMBER_PATTERN = ".{6}((?!000)[0-9]{3})?";

  private EditText otpNameEt;
  private EditText serialNumberEt;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_insert_serial_number_from_pc);
    otpNameEt = findViewById(R.id.otp_name_et);
    serialNumberEt = findViewById(R.id.serial_number_et);
    findViewById(R.id.btn_next).setOnClickListener((view) -> onClickNext());
  }

  private void onClickNext() {
    String name = otpNameEt.getText().toString();
    String serialNumber = serialNumberEt.getText().toString();

    // The name is checked before the serial number, so an empty or taken name is reported even
    // when the serial is also bad.
    if (StringUtils.isEmpty(name)) {
      showMessageDialog(getString(R.string.add_otp), getString(R.string.plz_insert_name));
    } else if (OtpManager.existByName(this, name)) {
      showMessageDialog(getString(R.string.add_otp), getString(R.string.already_exists_otpname));
    } else if (!serialNumber.matches(SERIAL_NUMBER_PATTERN)) {
      showMessageDialog(getString(R.string.add_otp), getString(R.string.invalid_serial_number));
    } else {
      startActivity(new Intent(this, MobileGenerationNumberActivity.class)
          .putExtra(MobileGenerationNumberActivity.KEY_OTP_NAME, name)
          .putExtra(MobileGenerationNumberActivity.KEY_SERIAL_NUMBER, serialNumber));
    }
  }
}
