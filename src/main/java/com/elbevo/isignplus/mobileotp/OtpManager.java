/*
 * Wraps the AE_OTP singleton for the screens. Registration, renaming, deletion and lookups go to
 * the library. A private preference file maps each registered name to its favourite flag, and each
 * library change that the code reports as done is followed by the same change in that file, so the
 * two sets of names stay in step. getOtpList takes its names from the file rather than the
 * library, then asks the library for each item's current code and interval. All methods are static
 * and take any Context; both stores are reached through its application context.
 */
package com.elbevo.isignplus.mobileotp;

import android.content.Context;
import android.content.SharedPreferences;

import com.elbevo.isignplus.mobileotp.model.OtpModel;
import com.lormerex.otp.AE_OTP;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The app's face of the OTP library. AE_OTP keeps each item's token and interval but no list of
 * names, so this class keeps its own preference file of the registered names, each with its
 * favourite flag.
 */
public class OtpManager {
  private static final String PREF_NAME = "otp_list_pref";
  private static final int KEY_LENGTH = 32;
  private static final byte[] SEED_KEY = "isignplus-mobile-otp-seed".getBytes(StandardCharsets.UTF_8);

  private static AE_OTP aeOtp(Context context) {
    return AE_OTP.getInstnace(context.getApplicationContext());
  }

  private static SharedPreferences names(Context context) {
    return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
  }

  private static OtpModel toModel(Context context, String name, boolean favorited) {
    AE_OTP otp = aeOtp(context);
    return new OtpModel(name, otp.getOtp(name, AE_OTP.OTP_SIZE), otp.getIntervalTime(name), favorited);
  }

  /** Every registered OTP with its current code, favourites first, then by name. */
  public static List<OtpModel> getOtpList(Context context) {
    List<OtpModel> list = new ArrayList<>();
    // Every value in the names file is written with putBoolean, which is what makes the Boolean
    // cast below hold.
    for (Map.Entry<String, ?> entry : names(context).getAll().entrySet()) {
      list.add(toModel(context, entry.getKey(), (Boolean) entry.getValue()));
    }
    // The key is the negated flag, and false sorts before true, so favourites come first and ties
    // go by name: Bank, Mail* becomes Mail*, Bank.
    list.sort(Comparator.comparing((OtpModel model) -> !model.isFavorited()).thenComparing(OtpModel::getName));
    return list;
  }

  public static long getOtpRemainTime(Context context, String name) {
    return aeOtp(context).getRemainTime(name);
  }

  public static boolean existByName(Context context, String name) {
    return aeOtp(context).hasOtp(name);
  }

  public static boolean registerOtp(Context context, String name, String clientKey, String serverKey) {
    boolean registered = aeOtp(context).registNewOtp(name, clientKey.toCharArray(), serverKey.toCharArray(),
        SEED_KEY, KEY_LENGTH, AE_OTP.HASH_ALG_SHA256);
    if (registered) {
      // The name is stored as not favourite only once the library has accepted it, so a refused
      // duplicate keeps its existing entry and flag.
      names(context).edit().putBoolean(name, false).commit();
    }
    return registered;
  }

  public static void deleteOtp(Context context, String name) {
    aeOtp(context).unregistOtp(name);
    names(context).edit().remove(name).commit();
  }

  public static void updateOtpName(Context context, String origin, String newName) {
    if (aeOtp(context).renameOtp(origin, newName)) {
      // The flag is read under the old name before that key is removed. Both the remove and the
      // put go in one edit, so a renamed favourite stays a favourite.
      boolean favorited = names(context).getBoolean(origin, false);
      names(context).edit().remove(origin).putBoolean(newName, favorited).commit();
    }
  }

  public static OtpModel updateFavorite(Context context, String name, boolean favorited) {
    names(context).edit().putBoolean(name, favorited).commit();
    // The flag in the returned model is read back from the file after the commit, not taken from
    // the argument.
    return toModel(context, name, names(context).getBoolean(name, false));
  }
}
