package com.elbevo.isignplus.mobileotp.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.elbevo.isignplus.mobileotp.R;

/**
 * The app's dialog: a title, a message and one or two buttons. The buttons only call their
 * listeners; a listener closes the dialog with dismiss().
 */
public class CustomAlertDialog extends Dialog {
  private final TextView titleTv;
  private final TextView messageTv;
  private final Button yesBtn;
  private final Button noBtn;

  public CustomAlertDialog(Context context) {
    super(context);
    // Has to come before setContentView, since Android refuses window features once content is
    // set.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_custom_alert);
    titleTv = findViewById(R.id.dialog_title);
    messageTv = findViewById(R.id.dialog_message);
    yesBtn = findViewById(R.id.dialog_yes);
    noBtn = findViewById(R.id.dialog_no);
  }

  /** One button, OK. */
  public void setData(String title, String message, View.OnClickListener onOk) {
    setData(title, message, getContext().getString(android.R.string.ok), null, onOk, null);
    // Hidden after the two-button call, because that call always makes the no button visible
    // again.
    noBtn.setVisibility(View.GONE);
  }

  /** Two buttons, yes and no. */
  public void setData(String title, String message, String yesText, String noText,
      View.OnClickListener onYes, View.OnClickListener onNo) {
    titleTv.setText(title);
    messageTv.setText(message);
    yesBtn.setText(yesText);
    yesBtn.setOnClickListener(onYes);
    noBtn.setText(noText);
    noBtn.setOnClickListener(onNo);
    // Reset so a dialog first set up with one button shows both.
    noBtn.setVisibility(View.VISIBLE);
  }
}
