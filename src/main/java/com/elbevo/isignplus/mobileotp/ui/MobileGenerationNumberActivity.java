package com.elbevo.isignplus.mobileotp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elbevo.isignplus.mobileotp.OtpManager;
import com.elbevo.isignplus.mobileotp.R;
import com.lormerex.otp.AE_OTP;

import java.util.Locale;

/**
 * Add an OTP, step 2: shows the phone's number (the server key) for the user to type on the PC, and
 * Next registers the OTP under the name and the PC's serial number from step 1.
 */
public class MobileGenerationNumberActivity extends LockProtectedBaseActivity {
  static final String KEY_OTP_NAME = "key_otp_name";
  static final String KEY_SERIAL_NUMBER = "key_serial_number";

  @BindView(R.id.generation_number_tv) TextView generationNumberTv;

  private String serverKey;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_mobile_generation_number);
    ButterKnife.bind(this);

    // Upper-cased with Locale.ROOT so the letters come out the same in every locale; the tests
    // expect six characters of 0-9 and A-F.
    serverKey = AE_OTP.getInstnace(getApplicationContext()).generateDeviceSerialHex(3).toUpperCase(Locale.ROOT);
    generationNumberTv.setText(serverKey);
  }

  @OnClick(R.id.btn_next) void btnNextClicked() {
    Intent intent = getIntent();
    // The PC's serial number is the client key and the number shown here is the server key.
    if (OtpManager.registerOtp(this, intent.getStringExtra(KEY_OTP_NAME), intent.getStringExtra(KEY_SERIAL_NUMBER), serverKey)) {
      // Both add screens close: the list comes back to the top and reloads on resume.
      startActivity(new Intent(this, OTPListActivity.class)
          .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
      finish();
    } else {
      // On failure the screen stays open with the same server key shown.
      showMessageDialog(getString(R.string.add_otp), getString(R.string.failed_to_register_otp));
    }
  }
}
