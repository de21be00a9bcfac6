/*
 * Walks the two add screens as a user would, starting from the list's add button. It checks the
 * six hex digits shown on step 2, the jump back to the top list, each input error's dialog, and a
 * registration that fails because another item took the name between the two steps.
 */
package com.elbevo.isignplus.mobileotp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.elbevo.isignplus.mobileotp.OtpManager;
import com.elbevo.isignplus.mobileotp.R;
import com.elbevo.isignplus.mobileotp.model.OtpModel;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AddOtpTest extends UiTestBase {
  private InsertSerialNumberFromPCActivity openInsertScreen(OTPListActivity list) {
    click(list, R.id.fab);
    // The step 1 screen is built from the very intent the list started, so the test follows the
    // real navigation.
    return start(InsertSerialNumberFromPCActivity.class, assertStarted(list, InsertSerialNumberFromPCActivity.class));
  }

  private static void type(InsertSerialNumberFromPCActivity insert, String name, String serialNumber) {
    ((EditText) insert.findViewById(R.id.otp_name_et)).setText(name);
    ((EditText) insert.findViewById(R.id.serial_number_et)).setText(serialNumber);
    click(insert, R.id.btn_next);
  }

  private void add(OTPListActivity list, String name, String serialNumber) {
    InsertSerialNumberFromPCActivity insert = openInsertScreen(list);
    type(insert, name, serialNumber);
    MobileGenerationNumberActivity generation =
        start(MobileGenerationNumberActivity.class, assertStarted(insert, MobileGenerationNumberActivity.class));
    // MobileGenerationNumberActivity upper-cases the library's hex string, so only digits and A to
    // F are expected.
    assertTrue(generation.generationNumberTv.getText().toString().matches("[0-9A-F]{6}"));

    click(generation, R.id.btn_next);
    Intent back = assertStarted(generation, OTPListActivity.class);
    // CLEAR_TOP makes the list the top of the stack again, so the step 1 screen is closed along
    // with step 2.
    assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    assertTrue(generation.isFinishing());
  }

  @Test public void addedOtpsTakeTheirIntervalFromTheSerialNumber() {
    ActivityController<OTPListActivity> controller = Robolectric.buildActivity(OTPListActivity.class).setup();
    add(controller.get(), "Bank", "K7P2QX030");
    add(controller.get(), "Mail", "M4IL00");
    // The list reloads its rows when it resumes, so pausing and resuming it makes both new items
    // appear.
    controller.pause().resume();
    idle();

    List<OtpModel> rows = controller.get().adapter.dataList;
    assertEquals(2, controller.get().recyclerView.getChildCount());
    // Neither item is a favourite, so the rows follow name order: Bank with 030 (30 s) first, then
    // Mail with no interval digits (60 s).
    assertEquals("Bank", rows.get(0).getName());
    assertTrue(rows.get(0).getNumber().matches("[0-9]{8}"));
    assertEquals(30, rows.get(0).getIntervalTime());
    assertEquals("Mail", rows.get(1).getName());
    assertEquals(60, rows.get(1).getIntervalTime());
  }

  @Test public void badInputShowsItsDialogAndOpensNothing() {
    OtpManager.registerOtp(app, "Bank", "K7P2QX030", "A1B2C3");
    InsertSerialNumberFromPCActivity insert = openInsertScreen(startList());
    // The name is checked before the serial, so the second case pairs a taken name with a valid
    // serial. The last two serials are 7 characters long and a 000 interval.
    String[][] cases = {
        {"", "K7P2QX030", app.getString(R.string.plz_insert_name)},
        {"Bank", "K7P2QX030", app.getString(R.string.already_exists_otpname)},
        {"Mail", "K7P2QX0", app.getString(R.string.invalid_serial_number)},
        {"Mail", "K7P2QX000", app.getString(R.string.invalid_serial_number)},
    };
    for (String[] input : cases) {
      type(insert, input[0], input[1]);
      assertEquals(input[2], dialogMessage());
      // The message dialog has only the yes button, which closes it before the next case is typed.
      clickDialog(R.id.dialog_yes);
      assertNull(shadowOf(insert).getNextStartedActivity());
    }
  }

  @Test public void failedRegistrationSaysSoAndStoresNothing() {
    Intent intent = new Intent(app, MobileGenerationNumberActivity.class)
        .putExtra(MobileGenerationNumberActivity.KEY_OTP_NAME, "Bank")
        .putExtra(MobileGenerationNumberActivity.KEY_SERIAL_NUMBER, "K7P2QX030");
    MobileGenerationNumberActivity generation = start(MobileGenerationNumberActivity.class, intent);
    // The name was taken after the first step.
    OtpManager.registerOtp(app, "Bank", "M4IL00", "A1B2C3");

    click(generation, R.id.btn_next);
    assertEquals(app.getString(R.string.failed_to_register_otp), dialogMessage());
    assertNull(shadowOf(generation).getNextStartedActivity());
    // The earlier registration with a 60 s interval is still there; the refused one with a 30 s
    // interval did not overwrite it and added no second row.
    assertEquals(60, OtpManager.getOtpList(app).get(0).getIntervalTime());
    assertEquals(1, OtpManager.getOtpList(app).size());
  }
}
