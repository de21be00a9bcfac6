/*
 * Checks OtpManager against the OTP library under Robolectric: the list's order and favourite
 * marks, the codes and intervals taken from the library, and how renaming and deleting keep the
 * library and the names file in step.
 */
package com.elbevo.isignplus.mobileotp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.elbevo.isignplus.mobileotp.model.OtpModel;
import com.lormerex.otp.AE_OTP;
import com.lormerex.otp.OtpStores;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OtpManagerTest {
  private Context context;

  @Before public void setUp() throws Exception {
    // Runs before each test, and each test registers Bank and Mail again and expects registerOtp
    // to succeed.
    OtpStores.reset();
    context = RuntimeEnvironment.getApplication();
  }

  /**
   * Renders the list as names joined by spaces, with * after a favourite, for example "Mail*
   * Bank".
   */
  private String names() {
    StringBuilder names = new StringBuilder();
    for (OtpModel model : OtpManager.getOtpList(context)) {
      names.append(model.getName()).append(model.isFavorited() ? "*" : "").append(' ');
    }
    return names.toString().trim();
  }

  @Test public void listsFavouritesFirstWithTheirCodes() {
    assertTrue(OtpManager.registerOtp(context, "Bank", "K7P2QX030", "A1B2C3"));
    assertTrue(OtpManager.registerOtp(context, "Mail", "M4IL00", "D4E5F6"));
    // Mail is already registered, so the library refuses this one and the names file is left
    // unchanged.
    assertFalse(OtpManager.registerOtp(context, "Mail", "OTHER1", "D4E5F6"));
    // Neither item is a favourite yet, so the list falls back to name order.
    assertEquals("Bank Mail", names());

    assertTrue(OtpManager.updateFavorite(context, "Mail", true).isFavorited());
    List<OtpModel> list = OtpManager.getOtpList(context);
    assertEquals("Mail* Bank", names());
    assertTrue(list.get(0).getNumber().matches("[0-9]{8}"));
    // M4IL00 has no interval digits and K7P2QX030 ends in 030, so the test expects 60 and 30
    // seconds.
    assertEquals(60, list.get(0).getIntervalTime());
    assertEquals(30, list.get(1).getIntervalTime());
    assertEquals(AE_OTP.getInstnace(context).getOtp("Bank", 8), list.get(1).getNumber());
  }

  @Test public void renameAndDeleteChangeTheListAndTheStore() {
    OtpManager.registerOtp(context, "Bank", "K7P2QX030", "A1B2C3");
    OtpManager.registerOtp(context, "Mail", "M4IL00", "D4E5F6");
    OtpManager.updateFavorite(context, "Bank", true);

    OtpManager.updateOtpName(context, "Bank", "Card");
    assertEquals("Card* Mail", names());
    assertTrue(OtpManager.existByName(context, "Card"));
    assertFalse(OtpManager.existByName(context, "Bank"));
    // Card is the favourite and so comes first, and it keeps Bank's 30 s interval, which shows
    // that rename moves the item rather than making a new one.
    assertEquals(30, OtpManager.getOtpList(context).get(0).getIntervalTime());

    OtpManager.deleteOtp(context, "Card");
    assertEquals("Mail", names());
    assertFalse(OtpManager.existByName(context, "Card"));
  }
}
