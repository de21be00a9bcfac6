/*
 * Declares the native entry points that the OTP classes call for token encryption, code
 * generation, random bytes and key migration, all implemented in one library that is loaded when
 * the class initialises.
 */
package com.lormerex.otp;

import android.content.Context;

class OtpAPI {
    static {
        // Runs once on first use; if loading fails, class initialisation throws and no method here
        // can be called.
        System.loadLibrary("IWAndroid");
    }

    public static native String Encrypt(Context context, byte[] solutionCode, int solutionCodeLen, byte[] seedKey, int keyLen, int digit, int alg);
    public static native String Decrypt(Context context, byte[] useOtp, int useOtpLen);
    public static native String generatedOTPBySharedKey(Context context, byte[] useOtp, int useOtpLen, byte[] counterValue, int counterValueLen, int digit);
    public static native byte[] GenerateRandom( int digit );
    public static native String Migration(Context context, byte[] migrationKey, int migrationKeyLen);
    public static native String legacyEncrypt(Context context, byte[] solutionCode, int solutionCodeLen, byte[] seedKey, int keyLen, int digit, int alg);
    public static native String legacyGeneratedOTPBySharedKey(Context context, byte[] useOtp, int useOtpLen, byte[] counterValue, int counterValueLen, int digit);
}
