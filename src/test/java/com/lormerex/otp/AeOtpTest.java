/*
 * Robolectric tests of the current and legacy OTP routines on a fresh store. Each test clears both
 * cached instances and fetches them again with its own Application, so it starts from empty
 * preferences. The tests cover registering, stable codes, intervals and remaining time, rename,
 * unregister and device serials. They also check that a legacy item can be read only after
 * migration and keeps its code.
 */
package com.lormerex.otp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AeOtpTest {
  /**
   * One seed for both routines, so legacy and migrated codes can be compared.
   */
  private static final byte[] SEED = "seed-key".getBytes();

  private Context context;
  private AE_OTP otp;
  private LegacyAeOtp legacy;

  @Before public void setUp() throws Exception {
    OtpStores.reset();
    context = RuntimeEnvironment.getApplication();
    // Must follow the reset, or the instance keeps an earlier test's context.
    otp = AE_OTP.getInstnace(context);
    legacy = LegacyAeOtp.getInstnace(context);
  }

  /**
   * Registration takes the two key values as char arrays.
   */
  private static char[] key(String key) {
    return key.toCharArray();
  }

  @Test public void registeredItemGivesStableCodesAndKeepsItsInterval() {
    // A nine-character key ending in three digits sets the interval, here "030", so 30 seconds is
    // expected below.
    assertTrue(otp.registNewOtp("Bank", key("ABC123030"), key("F00D42"), SEED, 32, AE_OTP.HASH_ALG_SHA256));
    assertTrue(otp.hasOtp("Bank"));
    String code = otp.getOtp("Bank", AE_OTP.OTP_SIZE);
    assertTrue(code, code.matches("[0-9]{8}"));
    // Equal codes assume both calls fall in the same interval.
    assertEquals(code, otp.getOtp("Bank", AE_OTP.OTP_SIZE));
    assertEquals(30, otp.getIntervalTime("Bank"));
    long remain = otp.getRemainTime("Bank");
    // With a 30-second interval the remaining time stays between 1 and 30.
    assertTrue(remain >= 1 && remain <= 30);

    // A six-character key carries no interval digits, and the tests expect 60 seconds.
    assertTrue(otp.registNewOtp("Mail", key("abc123"), key("f00d42"), SEED, 20, AE_OTP.HASH_ALG_SHA1));
    assertEquals(60, otp.getIntervalTime("Mail"));
    assertTrue(otp.getOtp("Mail", 6).matches("[0-9]{6}"));
  }

  @Test public void registrationRefusesBadInput() {
    assertTrue(otp.registNewOtp("Bank", key("ABC123"), key("F00D42"), SEED, 32, AE_OTP.HASH_ALG_SHA256));
    // A name already in use is refused, even with a different key.
    assertFalse(otp.registNewOtp("Bank", key("XYZ789"), key("F00D42"), SEED, 32, AE_OTP.HASH_ALG_SHA256));
    // Five characters are too short.
    assertFalse(otp.registNewOtp("Short", key("ABC12"), key("F00D42"), SEED, 32, AE_OTP.HASH_ALG_SHA256));
    // An empty seed is refused.
    assertFalse(otp.registNewOtp("NoSeed", key("ABC123"), key("F00D42"), new byte[0], 32, AE_OTP.HASH_ALG_SHA256));
    // Zero in this argument is refused.
    assertFalse(otp.registNewOtp("NoKey", key("ABC123"), key("F00D42"), SEED, 0, AE_OTP.HASH_ALG_SHA256));
    // 3 matches neither hash constant used in these tests.
    assertFalse(otp.registNewOtp("Alg", key("ABC123"), key("F00D42"), SEED, 32, 3));
    // The interval must be three digits.
    assertFalse(otp.registNewOtp("Seven", key("ABC1230"), key("F00D42"), SEED, 32, AE_OTP.HASH_ALG_SHA256));
    // A letter among the three interval digits is refused.
    assertFalse(otp.registNewOtp("Letter", key("ABC12303X"), key("F00D42"), SEED, 32, AE_OTP.HASH_ALG_SHA256));
    // No refused registration leaves an item behind.
    assertFalse(otp.hasOtp("Short") || otp.hasOtp("NoSeed") || otp.hasOtp("NoKey") || otp.hasOtp("Alg")
        || otp.hasOtp("Seven") || otp.hasOtp("Letter"));
  }

  @Test public void renameMovesTheItemAndUnregisterRemovesIt() {
    otp.registNewOtp("Old", key("ABC123045"), key("F00D42"), SEED, 32, AE_OTP.HASH_ALG_SHA256);
    String code = otp.getOtp("Old", AE_OTP.OTP_SIZE);

    assertTrue(otp.renameOtp("Old", "New"));
    assertFalse(otp.hasOtp("Old"));
    // An unknown name gives interval 0.
    assertEquals(0, otp.getIntervalTime("Old"));
    assertEquals(45, otp.getIntervalTime("New"));
    // The code follows the item to its new name.
    assertEquals(code, otp.getOtp("New", AE_OTP.OTP_SIZE));
    // The old name is gone, so renaming it fails.
    assertFalse(otp.renameOtp("Old", "Other"));
    // Renaming to the same name succeeds and changes nothing.
    assertTrue(otp.renameOtp("New", "New"));
    assertEquals(code, otp.getOtp("New", AE_OTP.OTP_SIZE));

    otp.unregistOtp("New");
    assertFalse(otp.hasOtp("New"));
    // After unregistering, the current routines give an empty string, not null.
    assertEquals("", otp.getOtp("New", AE_OTP.OTP_SIZE));
  }

  @Test public void deviceSerialIsFreshHex() {
    String serial = otp.generateDeviceSerialHex(3);
    // Three bytes give six lowercase hex digits.
    assertTrue(serial, serial.matches("[0-9a-f]{6}"));
    // Two calls are expected to differ.
    assertNotEquals(serial, otp.generateDeviceSerialHex(3));
  }

  @Test public void legacyRoutinesDoTheSameJobs() {
    assertTrue(legacy.registNewOtp("Bank", key("ABC123030"), key("F00D42"), SEED, 32, LegacyAeOtp.HASH_ALG_SHA256));
    // The legacy routines refuse a duplicate name too.
    assertFalse(legacy.registNewOtp("Bank", key("ABC123"), key("F00D42"), SEED, 32, LegacyAeOtp.HASH_ALG_SHA256));
    String code = legacy.getOtp("Bank", LegacyAeOtp.OTP_SIZE);
    assertTrue(code, code.matches("[0-9]{8}"));
    assertEquals(code, legacy.getOtp("Bank", LegacyAeOtp.OTP_SIZE));
    assertEquals(30, legacy.getIntervalTime("Bank"));
    long remain = legacy.getRemainTime("Bank");
    assertTrue(remain >= 1 && remain <= 30);

    assertTrue(legacy.renameOtp("Bank", "Card"));
    assertFalse(legacy.hasOtp("Bank"));
    assertEquals(code, legacy.getOtp("Card", LegacyAeOtp.OTP_SIZE));
    legacy.unregistOtp("Card");
    assertFalse(legacy.hasOtp("Card"));
    assertTrue(legacy.generateDeviceSerialHex(3).matches("[0-9a-f]{6}"));
  }

  @Test public void migrationTurnsLegacyItemsIntoCurrentOnes() {
    // The trailing "060" gives this item a 60-second interval.
    legacy.registNewOtp("Bank", key("ABC123060"), key("F00D42"), SEED, 32, LegacyAeOtp.HASH_ALG_SHA256);
    String legacyCode = legacy.getOtp("Bank", LegacyAeOtp.OTP_SIZE);
    // The current routines do not read a legacy token.
    assertNull(otp.getOtp("Bank", AE_OTP.OTP_SIZE));

    // Rewrites the legacy item in the current format under the same name.
    otp.migration("Bank");
    assertEquals(legacyCode, otp.getOtp("Bank", AE_OTP.OTP_SIZE));

    // A current item is left as it is.
    otp.migration("Bank");
    assertEquals(legacyCode, otp.getOtp("Bank", AE_OTP.OTP_SIZE));
  }
}
