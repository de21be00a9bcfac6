/*
 * Connects OTPListActivity and its list adapter. Entries are loaded from OtpManager or deleted
 * there, and the adapter is told to redraw. Keyboard requests are passed on to the activity.
 * setAdapter must run before reset or deleteOtp, which both use the adapter field.
 */
package com.elbevo.isignplus.mobileotp.ui;

import android.content.Context;
import android.view.View;

import com.elbevo.isignplus.mobileotp.OtpManager;

public class OTPListPresenter {
  OTPListActivity activity;
  RecyclerViewOTPListAdapter adapter;

  public OTPListPresenter(OTPListActivity activity) {
    this.activity = activity;
  }

  /**
   * The entry is removed from storage by name. The position is used only to notify the adapter.
   */
  public void deleteOtp(Context context, String name, int adapterPosition) {
    OtpManager.deleteOtp(context, name);
    adapter.resetPriorTimers();
    adapter.notifyItemRemoved(adapterPosition);
    adapter.notifyDataSetChanged();
  }

  public void reset(Context context) {
    adapter.resetPriorTimers();
    // Prior timers stop before the data is replaced with the current list from OtpManager.
    adapter.setData(OtpManager.getOtpList(context));
    adapter.notifyDataSetChanged();
  }

  public void setAdapter(RecyclerViewOTPListAdapter adapter) {
    this.adapter = adapter;
  }

  public void hideKeyboard() {
    activity.hideSoftkeyboard();
  }

  public void hideKeyboardByView(View editTextView) {
    activity.hideSoftKeyboardByView(editTextView);
  }

  public void showKeyboard() {
    activity.showSoftKeyboard();
  }
}
