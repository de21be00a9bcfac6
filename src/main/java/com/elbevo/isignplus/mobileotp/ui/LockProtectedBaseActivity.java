package com.elbevo.isignplus.mobileotp.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.elbevo.isignplus.mobileotp.R;

/**
 * Base of the app's screens: the custom action bar with its two buttons, the soft keyboard helpers
 * and the app's alert dialogs.
 */
public class LockProtectedBaseActivity extends AppCompatActivity {
  /** Opens the settings; hidden until a screen shows it. */
  protected Button leftTopBtn;

  /** Switches edit mode, which its selected state shows; hidden until a screen shows it. */
  protected Button rightTopBtn;

  protected void setCustomActionbar() {
    // Needs a theme with an action bar, since getSupportActionBar() returns null otherwise.
    ActionBar actionBar = getSupportActionBar();
    actionBar.setDisplayShowTitleEnabled(false);
    actionBar.setDisplayShowCustomEnabled(true);
    // Inflated without a parent, so the root's layout params are dropped and the params given to
    // setCustomView set its size.
    View customView = getLayoutInflater().inflate(R.layout.custom_actionbar, null);
    actionBar.setCustomView(customView, new ActionBar.LayoutParams(
        ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
    // Both stay null on screens that never call this method.
    leftTopBtn = customView.findViewById(R.id.left_top_btn);
    rightTopBtn = customView.findViewById(R.id.right_top_btn);
  }

  private InputMethodManager inputMethodManager() {
    return (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
  }

  public void hideSoftkeyboard() {
    View focused = getCurrentFocus();
    // With nothing focused there is no window token, so the keyboard is left as it is.
    if (focused != null) {
      hideSoftKeyboardByView(focused);
    }
  }

  public void hideSoftKeyboardByView(View view) {
    inputMethodManager().hideSoftInputFromWindow(view.getWindowToken(), 0);
  }

  public void showSoftKeyboard() {
    View focused = getCurrentFocus();
    if (focused != null) {
      inputMethodManager().showSoftInput(focused, InputMethodManager.SHOW_IMPLICIT);
    }
  }

  /** Asks a yes-or-no question: yes closes the dialog and runs onYes, no only closes it. */
  public void showAlertDialog(String title, String message, View.OnClickListener onYes) {
    CustomAlertDialog dialog = new CustomAlertDialog(this);
    dialog.setData(title, message, getString(R.string.yes), getString(R.string.no), (view) -> {
      // Closed before onYes runs, so onYes may finish the screen or open another dialog.
      dialog.dismiss();
      onYes.onClick(view);
    }, (view) -> dialog.dismiss());
    dialog.show();
  }

  /** Tells the user something, with one button that closes the dialog. */
  protected void showMessageDialog(String title, String message) {
    CustomAlertDialog dialog = new CustomAlertDialog(this);
    dialog.setData(title, message, (view) -> dialog.dismiss());
    dialog.show();
  }
}
