/*
 * Drives OTPListActivity and its adapter's rows: listing in favourites-first order, the per-row
 * countdown on a controlled clock, row reuse, copying a code, toggling a favourite, edit mode with
 * masking, renaming and deleting, and the exit and navigation buttons.
 */
package com.elbevo.isignplus.mobileotp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.elbevo.isignplus.mobileotp.ISignPlusApplication;
import com.elbevo.isignplus.mobileotp.OtpManager;
import com.elbevo.isignplus.mobileotp.R;
import com.lormerex.otp.AE_OTP;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class OTPListActivityTest extends UiTestBase {
  private OTPListActivity activity;

  private RecyclerViewOTPListAdapter.ViewHolder row(int position) {
    return (RecyclerViewOTPListAdapter.ViewHolder) activity.recyclerView.findViewHolderForAdapterPosition(position);
  }

  private String code(String name) {
    // The expected display form groups the library's 8 digits as four and four; for example
    // 12345678 becomes "1234 5678".
    String code = AE_OTP.getInstnace(app).getOtp(name, AE_OTP.OTP_SIZE);
    return code.substring(0, 4) + " " + code.substring(4);
  }

  private void startListWith(String... names) {
    for (String name : names) {
      // Every item gets the 030 serial, so each has a 30 s interval.
      OtpManager.registerOtp(app, name, "K7P2QX030", "A1B2C3");
    }
    activity = startList();
  }

  private void toggleEditMode() {
    activity.rightTopBtn.performClick();
    idle();
  }

  @Test public void listShowsStoredOtpsFavouritesFirst() {
    ActivityController<OTPListActivity> controller = Robolectric.buildActivity(OTPListActivity.class).setup();
    activity = controller.get();
    assertTrue(app instanceof ISignPlusApplication);
    assertEquals(0, activity.recyclerView.getChildCount());

    OtpManager.registerOtp(app, "Bank", "K7P2QX030", "A1B2C3");
    OtpManager.registerOtp(app, "Mail", "M4IL00", "D4E5F6");
    OtpManager.updateFavorite(app, "Mail", true);
    // The items were registered after setup, so the list shows them only after it resumes and
    // reloads. Mail is a favourite and so comes first.
    controller.pause().resume();
    idle();

    assertEquals(2, activity.recyclerView.getChildCount());
    assertEquals("Mail", row(0).otpNameTv.getText().toString());
    assertTrue(row(0).favoritedBtn.isSelected());
    assertEquals("Bank", row(1).otpNameTv.getText().toString());
    assertEquals(code("Bank"), row(1).otpNumberTv.getText().toString());
    assertTrue(row(1).otpNumberTv.getText().toString().matches("[0-9]{4} [0-9]{4}"));
    long remain = Long.parseLong(row(1).remainTimeTv.getText().toString());
    // The countdown for a 30 s interval is expected to show a whole number from 1 to 30.
    assertTrue(remain >= 1 && remain <= 30);
  }

  @Test public void countdownEndsWithTheNextIntervalsCodes() throws Exception {
    OtpManager.registerOtp(app, "Fast", "K7P2QX001", "A1B2C3");
    activity = startList();
    String firstCode = row(0).otpNumberTv.getText().toString();

    clock.advanceTimeBy(500, TimeUnit.MILLISECONDS);
    idle();
    // The test expects 51 ticks after 500 ms, one more than 500 / 10.
    assertEquals(51, activity.adapter.dataList.get(0).getCurrentTimeValue());

    // The item's interval is one second: wait for the next one, then let the countdown end.
    Thread.sleep(1005 - System.currentTimeMillis() % 1000);
    clock.advanceTimeBy(600, TimeUnit.MILLISECONDS);
    idle();
    assertEquals(code("Fast"), row(0).otpNumberTv.getText().toString());
    assertNotEquals(firstCode, row(0).otpNumberTv.getText().toString());
  }

  @Test public void reusedRowStopsItsFormerItemsCountdown() {
    startListWith("Bank", "Mail");
    // As RecyclerView does when Bank's row scrolls away and comes back for Mail.
    activity.adapter.onBindViewHolder(row(0), 1);

    clock.advanceTimeBy(100, TimeUnit.MILLISECONDS);
    idle();
    // No time passed before the row was rebound, so Bank's count stays 0 only if its countdown
    // stopped. Mail's new countdown reaches 11 after 100 ms, which matches the 51 after 500 ms
    // above.
    assertEquals(0, activity.adapter.dataList.get(0).getCurrentTimeValue());
    assertEquals(11, activity.adapter.dataList.get(1).getCurrentTimeValue());
  }

  @Test public void longPressCopiesTheCode() {
    startListWith("Bank");
    row(0).itemView.performLongClick();

    ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
    // The clipboard gets the code without the display space.
    assertEquals(code("Bank").replace(" ", ""), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    assertEquals(app.getString(R.string.copied_to_clip_tray), ShadowToast.getTextOfLatestToast());
  }

  @Test public void favouriteButtonStoresTheFlagAndReorders() {
    startListWith("Bank", "Mail");
    // Mail is in row 1 while neither item is a favourite. Marking it as a favourite moves it to
    // row 0 and stores the flag.
    row(1).favoritedBtn.performClick();
    idle();

    assertEquals("Mail", row(0).otpNameTv.getText().toString());
    assertTrue(row(0).favoritedBtn.isSelected());
    assertTrue(OtpManager.getOtpList(app).get(0).isFavorited());
  }

  @Test public void editModeMasksCodesUntilToggledOrBack() {
    startListWith("Bank");
    toggleEditMode();
    assertTrue(activity.rightTopBtn.isSelected());
    assertEquals(View.GONE, activity.fab.getVisibility());
    // In edit mode the code is hidden behind dots that keep the four-and-four layout.
    assertEquals(".... ....", row(0).otpNumberTv.getText().toString());
    assertEquals(View.VISIBLE, row(0).deleteBtn.getVisibility());

    toggleEditMode();
    assertFalse(activity.rightTopBtn.isSelected());
    assertEquals(View.VISIBLE, activity.fab.getVisibility());
    assertEquals(code("Bank"), row(0).otpNumberTv.getText().toString());

    toggleEditMode();
    // Back pressed in edit mode only leaves edit mode: no exit dialog appears and the activity
    // keeps running.
    activity.onBackPressed();
    idle();
    assertFalse(activity.rightTopBtn.isSelected());
    assertNull(dialogMessage());
    assertFalse(activity.isFinishing());
  }

  @Test public void renameRefusesEmptyAndUsedNames() {
    startListWith("Bank", "Mail");
    // Bank is made a favourite so that it sits in row 0, and the rename is expected to keep that
    // flag.
    OtpManager.updateFavorite(app, "Bank", true);
    toggleEditMode();
    RecyclerViewOTPListAdapter.ViewHolder bank = row(0);
    bank.otpNameTv.requestFocus();
    assertEquals(View.VISIBLE, bank.confirmArea.getVisibility());

    bank.otpNameTv.setText("");
    bank.editOkBtn.performClick();
    assertEquals(app.getString(R.string.plz_insert_name), dialogMessage());
    clickDialog(R.id.dialog_yes);

    bank.otpNameTv.setText("Mail");
    // The keyboard's done action is expected to check the name the same way the OK button does.
    bank.otpNameTv.onEditorAction(EditorInfo.IME_ACTION_DONE);
    assertEquals(app.getString(R.string.already_exists_otpname), dialogMessage());
    clickDialog(R.id.dialog_yes);
    assertTrue(OtpManager.existByName(app, "Bank"));

    bank.otpNameTv.setText("Card");
    bank.editOkBtn.performClick();
    idle();
    assertEquals(app.getString(R.string.completed_to_update_otp_name), ShadowToast.getTextOfLatestToast());
    assertFalse(OtpManager.existByName(app, "Bank"));
    assertEquals("Card", OtpManager.getOtpList(app).get(0).getName());
    assertTrue(OtpManager.getOtpList(app).get(0).isFavorited());
  }

  @Test public void deleteAsksFirst() {
    startListWith("Bank");
    toggleEditMode();

    row(0).deleteBtn.performClick();
    assertEquals(app.getString(R.string.confirm_delete), dialogMessage());
    // The no button only closes the dialog, so the item and its row both stay.
    clickDialog(R.id.dialog_no);
    assertTrue(OtpManager.existByName(app, "Bank"));
    assertEquals(1, activity.recyclerView.getChildCount());

    row(0).deleteBtn.performClick();
    clickDialog(R.id.dialog_yes);
    assertFalse(OtpManager.existByName(app, "Bank"));
    assertTrue(OtpManager.getOtpList(app).isEmpty());
    assertEquals(0, activity.recyclerView.getChildCount());
  }

  @Test public void backAsksBeforeExiting() {
    activity = startList();
    activity.onBackPressed();
    assertEquals(app.getString(R.string.confirm_exit), dialogMessage());
    assertFalse(activity.isFinishing());

    clickDialog(R.id.dialog_yes);
    assertTrue(activity.isFinishing());
  }

  @Test public void topButtonAndFabOpenTheirScreens() {
    activity = startList();
    // No PIN is set in this test, so the settings button opens the settings rather than the lock
    // screen.
    activity.leftTopBtn.performClick();
    assertStarted(activity, SettingActivity.class);

    click(activity, R.id.fab);
    assertStarted(activity, InsertSerialNumberFromPCActivity.class);
  }
}
