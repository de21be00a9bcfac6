/*
 * Follows the same registration, storage and generation flow as AE_OTP, but tokens come from the
 * native legacyEncrypt and codes from legacyGeneratedOTPBySharedKey, and there is no migration
 * step. It writes to the same preference file with the same keys, the item name and the name plus
 * "_interval", so an item registered through either class is visible to the other's hasOtp and
 * getOtp. Null or empty names map to a fixed default name, and one shared instance is created on
 * first use.
 */
package com.lormerex.otp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.util.Arrays;

public class LegacyAeOtp {

    public static final int HASH_ALG_SHA1       = 0;
    public static final int HASH_ALG_SHA256     = 1;
    public static final int HASH_ALG_HAS160     = 2;
    public static final int OTP_SIZE            = 8;
    public static final int CLIENT_KEY_SIZE     = 3;
    public static final int SERVER_KEY_MIN_SIZE = 6;

    private static final String RESERV_STORE_NAME = "pentaOtp";
    private static final String PREF_NAME = "penta_otp_pref";
    private static final String SUFFIX_INTERVAL = "_interval";
    private static final int SERVER_SERIAL_LENGTH = 6;
    private static final int DEFAULT_INTERVAL = 60;

    private static LegacyAeOtp instance;
    private Context context;

    /**
     * The first context passed is kept for the life of the instance.
     */
    public static LegacyAeOtp getInstnace(Context context) {
        if( instance == null) {
            instance = new LegacyAeOtp(context);
        }

        return instance;
    }

    private LegacyAeOtp(Context context) {
        this.context = context;
    }

    /**
     * Registers only if nothing is stored under the name, both keys have at least six characters,
     * seedKey is non-empty, keylen is positive and algVersion is one of the three constants;
     * returns true once the token is stored.
     */
    public boolean registNewOtp(String otpName, char[] clientKey, char[] serverKey, byte[] seedKey, int keylen, int algVersion) {
        otpName = checkOtpName(otpName);

        if(hasOtp(otpName)){
            return false;
        }

        if( clientKey == null || clientKey.length < SERVER_KEY_MIN_SIZE ||
                serverKey == null || serverKey.length < SERVER_KEY_MIN_SIZE ||
                seedKey == null || seedKey.length == 0){
            return false;
        }

        if(keylen <= 0){
            return false;
        }

        if(algVersion != HASH_ALG_SHA1
                && algVersion != HASH_ALG_SHA256
                && algVersion != HASH_ALG_HAS160){
            return false;
        }

        // A result of zero or less means the interval digits did not parse or were not positive;
        // the interval is written before the token.
        if(saveInterval(otpName, clientKey) <= 0){
            return false;
        }

        // The solution code is the first six client-key characters then the first six server-key
        // characters, upper-cased before UTF-8 encoding.
        StringBuffer solutionCode = new StringBuffer();
        for(int i=0; i < SERVER_SERIAL_LENGTH; i++){
            solutionCode.append(clientKey[i]);
        }

        for(int i=0; i < SERVER_SERIAL_LENGTH; i++){
            solutionCode.append(serverKey[i]);
        }

        try {
            String resEncrypt = OtpAPI.legacyEncrypt(context,
                    solutionCode.toString().toUpperCase().getBytes("UTF-8"),
                    solutionCode.toString().toUpperCase().getBytes("UTF-8").length,
                    seedKey,
                    seedKey.length,
                    keylen,
                    algVersion);

            // On null nothing is stored under the name, so the item stays unregistered.
            if(resEncrypt == null)
                return false;
            else{
                setSharedPreference(otpName , resEncrypt);
                solutionCode.delete(0, solutionCode.length());
                return true;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Removes both the token and the interval key for the normalised name.
     */
    public void unregistOtp(String otpName) {
        otpName = checkOtpName(otpName);
        deleteSharedPreference(otpName);
        deleteInterval(otpName);
    }

    /**
     * True when a non-empty string is stored; a missing key reads as "".
     */
    public boolean hasOtp(String otpName) {
        String useAEOTP = getSharedPreference(checkOtpName(otpName));

        if(useAEOTP != null && !useAEOTP.isEmpty()) {
            return true;
        }

        return false;
    }

    /**
     * Empty names fail here instead of falling back to the default name, and renaming to the same
     * name succeeds with no writes.
     */
    public boolean renameOtp(String oldOtpName, String newOtpName) {
        if(oldOtpName == null || oldOtpName.isEmpty() || newOtpName == null || newOtpName.isEmpty()) {
            return false;
        }

        if(!hasOtp(oldOtpName)) {
            return false;
        }

        if(oldOtpName.equals(newOtpName)) {
            return true;
        }

        // Copies, then deletes, and overwrites any item already under newOtpName.
        String token = getSharedPreference(oldOtpName);
        int interval = getInterval(oldOtpName);
        setSharedPreference(newOtpName, token);
        saveInterval(newOtpName, interval);

        deleteSharedPreference(oldOtpName);
        deleteInterval(oldOtpName);

        return true;
    }

    public String getOtp(String otpName, int digit) {
        try {
            otpName = checkOtpName(otpName);

            String useAEOTP = getSharedPreference(otpName);
            int interval = getInterval(otpName);

            if (useAEOTP == null || useAEOTP.isEmpty()) {
                return "";
            } else {

                // No stored interval reads as 0, and returning avoids dividing by zero.
                if(interval == 0){
                    return "";
                }

                // e.g. 1,000,000 seconds with interval 30 gives counter 33,333.
                long counter = System.currentTimeMillis() / 1000 / interval;

                String strCounter = Long.toString(counter);

                // Sixteen digits make hexStr2Bytes return 8 bytes, e.g. 33333 becomes 00 00 00 00
                // 00 03 33 33.
                while(strCounter.length() < 16) {
                    strCounter = "0" + strCounter;
                }

                byte[] bCounterValue = hexStr2Bytes(strCounter);

                return OtpAPI.legacyGeneratedOTPBySharedKey(context, useAEOTP.getBytes("UTF-8"), useAEOTP.getBytes("UTF-8").length, bCounterValue, bCounterValue.length, digit);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return "";
    }

    public long getRemainTime(String otpName) {
        int interval = getIntervalTime(otpName);
        if(interval == 0){
            return 0;
        }

        long curTime = System.currentTimeMillis() / 1000;
        long reminder = curTime % interval;

        // Equals interval minus the seconds already spent in the window, e.g. interval 30 at
        // 1,000,000 s gives 30 - 10 = 20.
        return curTime + interval - reminder - curTime;
    }

    public int getIntervalTime(String otpName) {
        otpName = checkOtpName(otpName);
        return getInterval(otpName);
    }

    public String generateDeviceSerialHex(int size) {

        // The random bytes come from the native layer and are hex-encoded, two characters per
        // byte.
        byte[] tmpHex = OtpAPI.GenerateRandom(size);
        StringBuffer deviceIdx = new StringBuffer();
        deviceIdx.append(byteArrayToHex(tmpHex, tmpHex.length));
        return deviceIdx.toString();
    }

    private String getSharedPreference(String key){
        SharedPreferences pref = context.getSharedPreferences( PREF_NAME, Activity.MODE_PRIVATE);

        return pref.getString(key, "");
    }

    private void setSharedPreference(String key, String value){
        SharedPreferences pref = context.getSharedPreferences( PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString(key, value);
        edit.commit();
    }

    private void deleteSharedPreference(String key){
        SharedPreferences pref = context.getSharedPreferences( PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.remove(key);
        edit.commit();
    }

    /**
     * Maps null or "" to the fixed default name, so all public methods address the same item for
     * those inputs.
     */
    private String checkOtpName(String otpName) {
        String tmpOtpName = RESERV_STORE_NAME;

        if( otpName != null && !otpName.isEmpty()) {
            tmpOtpName = otpName;
        }

        return tmpOtpName;
    }

    private byte[] hexStr2Bytes(String strHex) {
        // The "10" prefix stops BigInteger from dropping leading zero bytes, and the extra leading
        // byte is skipped when copying.
        BigInteger bi = new BigInteger("10"+ strHex, 16);
        byte[] byteHex = bi.toByteArray();
        int byteHexLen = byteHex.length - 1;
        byte[] bytesHex = new byte[byteHexLen];

        for (int i=0; i < bytesHex.length; i++){
            bytesHex[i] = byteHex[i+1];
        }

        return bytesHex;
    }

    private int saveInterval(String otpName, char[] clientKey) {
        int interval = DEFAULT_INTERVAL;

        // A six-character key uses 60 seconds; longer keys must carry three digits at positions 6
        // to 8.
        if(clientKey.length <= SERVER_KEY_MIN_SIZE){
            interval = DEFAULT_INTERVAL;
        } else {
            // Keys of seven or eight characters are padded with '\0' here, so parsing fails and 0
            // is returned.
            char[] intervalChar = Arrays.copyOfRange(clientKey, SERVER_KEY_MIN_SIZE, SERVER_KEY_MIN_SIZE + CLIENT_KEY_SIZE);
            try {
                interval =  Integer.parseInt(new String(intervalChar));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        String key = otpName + SUFFIX_INTERVAL;
        SharedPreferences pref = context.getSharedPreferences( PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt(key, interval);
        edit.commit();

        return interval;
    }

    /**
     * Writes a known interval directly; renameOtp uses it to carry the value to the new name.
     */
    private void saveInterval(String otpName, int interval) {
        String key = otpName + SUFFIX_INTERVAL;
        SharedPreferences pref = context.getSharedPreferences( PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt(key, interval);
        edit.commit();
    }

    private int getInterval(String otpName) {
        String key = otpName + SUFFIX_INTERVAL;
        SharedPreferences pref = context.getSharedPreferences( PREF_NAME, Activity.MODE_PRIVATE);
        return pref.getInt(key, 0);
    }

    private void deleteInterval(String otpName) {
        String key = otpName + SUFFIX_INTERVAL;
        SharedPreferences pref = context.getSharedPreferences( PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.remove(key);
        edit.commit();
    }

    private String byteArrayToHex(byte[] a, int n) {
        if(a == null || n == 0)
            return null;

        StringBuffer sb = new StringBuffer(n * 2);

        for(int i = 0; i < n; i++) {
            // Pads each byte to two lowercase hex characters, e.g. 5 becomes "05".
            String byteStr = "0" + Integer.toHexString(a[i] & 0xff);
            sb.append(byteStr.substring(byteStr.length() - 2));
        }

        return sb.toString();
    }
}
