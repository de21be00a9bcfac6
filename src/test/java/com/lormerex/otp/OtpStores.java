package com.lormerex.otp;

import java.lang.reflect.Field;

/**
 * AE_OTP and LegacyAeOtp keep the first context that they are given for the life of the process,
 * while Robolectric makes a new Application for each test: dropping both instances lets the next
 * call take this test's Application, with its empty preferences.
 */
public final class OtpStores {
  private OtpStores() {}

  public static void reset() throws ReflectiveOperationException {
    for (Class<?> store : new Class<?>[] {AE_OTP.class, LegacyAeOtp.class}) {
      // Each class must declare a static field named instance, or this throws
      // NoSuchFieldException.
      Field instance = store.getDeclaredField("instance");
      instance.setAccessible(true);
      // The receiver is null because the field is static.
      instance.set(null, null);
    }
  }
}
