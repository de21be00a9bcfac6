/*
 * Manages named time-based OTP items on the device. registNewOtp joins parts of the client and
 * server keys into a 12-character code, has the native layer turn it into a token, and stores that
 * token plus a per-item interval in one private preference file. getOtp reads both back, derives a
 * counter from the current time and the interval, and asks the native layer for the code. Each
 * item uses two keys, its name and its name plus "_interval", and every public method first maps a
 * null or empty name to a fixed default name.
 */
package com.lormerex.otp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.util.Arrays;

public class AE_OTP {

    /**
     * Only these three values pass the algorithm check in registNewOtp, and the value goes to the
     * native encryptor unchanged.
     */
    public static final int HASH_ALG_SHA1       = 0;
    public static final int HASH_ALG_SHA256     = 1;
    public static final int HASH_ALG_HAS160     = 2;
    public static final int OTP_SIZE            = 8;
    /**
     * Number of client-key characters, starting at index SERVER_KEY_MIN_SIZE, that saveInterval
     * reads as the interval in seconds.
     */
    public static final int CLIENT_KEY_SIZE     = 3;     // interval 자리수
    public static final int SERVER_KEY_MIN_SIZE = 6;

    private static final String RESERV_STORE_NAME = "pentaOtp";
    private static final String PREF_NAME = "penta_otp_pref";
    private static final String SUFFIX_INTERVAL = "_interval";
    /**
     * Characters taken from each key, giving a 12-character solution code.
     */
    private static final int SERVER_SERIAL_LENGTH = 6;
    /**
     * Seconds used when the client key has exactly six characters.
     */
    private static final int DEFAULT_INTERVAL = 60;

    /**
     * Created by the first getInstnace call and kept, so later calls ignore their context
     * argument.
     */
    private static AE_OTP instance;
    private Context context;

    public static AE_OTP getInstnace(Context context) {
        if( instance == null) {
            instance = new AE_OTP(context);
        }

        return instance;
    }

    private AE_OTP(Context context) {
        this.context = context;
    }

    /**
     *
     * 명칭이 otpName인 ae-otp 아이템 등록.
     * 클라이언트/서버 키 두 개 모두 6자리 이상이어야 함. (총 12자리)
     * SHA256 | SHA1 | HAS160 중 선택.
     * 설정 성공 시 true
     */
    public boolean registNewOtp(String otpName, char[] clientKey, char[] serverKey, byte[] seedKey, int keylen, int algVersion) {
        // Normalising first means a null or empty name registers under the default name.
        otpName = checkOtpName(otpName);

        // An existing token is never overwritten here; the item must be unregistered first.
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
            // ae-otp에서 지원하지 않는 알고리즘일 경우
            return false;
        }

        // Interval 값 설정
        if(saveInterval(otpName, clientKey) <= 0){
            // Reached when the interval digits do not parse or parse to zero or less, e.g. "000"
            // or "-05".
            return false;
        }

        // The layout is clientKey[0..5] then serverKey[0..5], so the interval digits after index 5
        // of the client key never reach the encryptor.
        StringBuffer solutionCode = new StringBuffer();
        for(int i=0; i < SERVER_SERIAL_LENGTH; i++){
            solutionCode.append(clientKey[i]);
        }

        for(int i=0; i < SERVER_SERIAL_LENGTH; i++){
            solutionCode.append(serverKey[i]);
        }

        // 문자 배열 대문자로 변환.
        try {

            String resEncrypt = OtpAPI.Encrypt(context,
                    solutionCode.toString().toUpperCase().getBytes("UTF-8"),
                    solutionCode.toString().toUpperCase().getBytes("UTF-8").length,
                    seedKey,
                    seedKey.length,
                    keylen,
                    algVersion);

            // On null no token is stored, so hasOtp stays false for this name.
            if(resEncrypt == null)
                return false;
            else{

                // sharedPreference에 저장
                setSharedPreference(otpName , resEncrypt);

                // sloutionCode 지우기.
                solutionCode.delete(0, solutionCode.length());
                // The buffer is emptied once the token is saved, so the plain solution code no
                // longer sits in it.
                return true;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 명칭이 otpName인 ae-otp 아이템 삭제
     */
    public void unregistOtp(String otpName) {
        otpName = checkOtpName(otpName);
        deleteSharedPreference(otpName);
        deleteInterval(otpName);

        return;
    }

    /**
     * 명칭이 otpName인 ae-otp 아이템이 등록되어 있는지 확인
     */
    public boolean hasOtp(String otpName) {
        // The preference default is "", so a missing key counts as not registered.
        String useAEOTP = getSharedPreference(checkOtpName(otpName));

        if(useAEOTP != null && !useAEOTP.isEmpty()) {
            return true;
        }

        return false;
    }

    /**
     * 명칭이 oldOtpName인 ae-otp 아이템의 명칭을 newOtpName으로 변경
     */
    public boolean renameOtp(String oldOtpName, String newOtpName) {
        // Unlike the other methods, empty names are refused here rather than mapped to the default
        // name.
        if(oldOtpName == null || oldOtpName.isEmpty() || newOtpName == null || newOtpName.isEmpty()) {
            return false;
        }

        if(!hasOtp(oldOtpName)) {
            return false;
        }

        // Renaming to the same name succeeds without touching storage.
        if(oldOtpName.equals(newOtpName)) {
            return true;
        }

        // Both values are copied before the old keys are removed, and any item already stored
        // under newOtpName is overwritten.
        String token = getSharedPreference(oldOtpName);
        int interval = getInterval(oldOtpName);
        setSharedPreference(newOtpName, token);
        saveInterval(newOtpName, interval);

        // Clear old information
        deleteSharedPreference(oldOtpName);
        deleteInterval(oldOtpName);

        return true;
    }

    /**
     * 명칭이 otpName인 ae-otp 아이템으로 새로운 OTP 계산
     * 계산 결과는 digit 자리 문자열로 반환.
     */
    public String getOtp(String otpName, int digit) {
        try {
            otpName = checkOtpName(otpName);

            String useAEOTP = getSharedPreference(otpName);
            int interval = getInterval(otpName);

            if (useAEOTP == null || useAEOTP.isEmpty()) {
                return "";
            } else {

                // No stored interval reads as 0, and returning here also avoids dividing by zero
                // below.
                if(interval == 0){
                    return "";
                }

                // Index of the current time window, e.g. 1,700,000,000 seconds with interval 60
                // gives 28,333,333.
                long counter = System.currentTimeMillis() / 1000 / interval;

                String strCounter = Long.toString(counter);

                // Left-pads to 16 decimal digits so hexStr2Bytes returns exactly 8 bytes.
                while(strCounter.length() < 16) {
                    strCounter = "0" + strCounter;
                }

                byte[] bCounterValue = hexStr2Bytes(strCounter);

                // The stored token, not the original keys, goes to the native generator along with
                // the counter bytes and the requested digit count.
                return OtpAPI.generatedOTPBySharedKey(context, useAEOTP.getBytes("UTF-8"), useAEOTP.getBytes("UTF-8").length, bCounterValue, bCounterValue.length, digit);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * OTP 재생성 가능 시간과 현재 시각 사이의 남은 시간을 계산
     */
    public long getRemainTime(String otpName) {
        int interval = getIntervalTime(otpName);
        if(interval == 0){
            return 0;
        }

        long curTime = System.currentTimeMillis() / 1000;
        // e.g. interval 60 and curTime 1000 give reminder 40, so 20 seconds remain.
        long reminder = curTime % interval;

        // Simplifies to interval minus reminder, so the result lies between 1 and interval.
        return curTime + interval - reminder - curTime;
    }

    /**
     * OTP의 인증기간 반환
     */
    public int getIntervalTime(String otpName) {
        otpName = checkOtpName(otpName);
        return getInterval(otpName);
    }

    /**
     * ae-otp 아이템 등록을 위한 랜덤 변수를 생성.
     * 인자로 사용자가 원하는 바이트 수 입력, 헥사 문자열 반환.
     */
    public String generateDeviceSerialHex(int size) {

        // Asks the native layer for size random bytes and returns them as lowercase hex, two
        // characters per byte.
        byte[] tmpHex = OtpAPI.GenerateRandom(size);
        StringBuffer deviceIdx = new StringBuffer();
        deviceIdx.append(byteArrayToHex(tmpHex, tmpHex.length));
        return deviceIdx.toString();
    }

    /**
     * ae-otp 암호화 키 migration
     */
    public void migration(String otpName) {
        try {
            otpName = checkOtpName(otpName);
            String useAEOTP = getSharedPreference(otpName);
            String migrationKey;
            int tryCnt = 0;
            // The native migration is retried up to 256 times until it yields a non-empty key.
            int maxCnt = 256;

            do {
                migrationKey = OtpAPI.Migration(context, useAEOTP.getBytes("UTF-8"), useAEOTP.getBytes("UTF-8").length);

                // Only a non-empty result replaces the stored token, so if every attempt fails the
                // old token stays.
                if(migrationKey != null && !migrationKey.isEmpty()){
                    setSharedPreference(otpName , migrationKey);
                    break;
                } else {
                    Log.d("debug", String.valueOf(tryCnt));
                    tryCnt++;

                    if(tryCnt >= maxCnt){
                        break;
                    }
                }

            } while (migrationKey == null || migrationKey.isEmpty());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private String getSharedPreference(String key){
        // LegacyAeOtp uses this same file and key naming, so items are shared between the two
        // classes.
        SharedPreferences pref = context.getSharedPreferences( PREF_NAME, Activity.MODE_PRIVATE);

        return pref.getString(key, "");
    }

    private void setSharedPreference(String key, String value){
        SharedPreferences pref = context.getSharedPreferences( PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString(key, value);
        // commit writes synchronously, so the value is stored before the method returns.
        edit.commit();
    }

    private void deleteSharedPreference(String key){
        SharedPreferences pref = context.getSharedPreferences( PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.remove(key);
        edit.commit();
    }

    private String checkOtpName(String otpName) {
        String tmpOtpName = RESERV_STORE_NAME;

        if( otpName != null && !otpName.isEmpty()) {
            tmpOtpName = otpName;
        }

        return tmpOtpName;
    }

    private byte[] hexStr2Bytes(String strHex) {
        // The "10" prefix keeps leading zero digits: 18 hex digits make 9 bytes, and the first one
        // (0x10) is skipped below. Each digit pair becomes one byte, e.g. "...012345" ends in
        // 0x01, 0x23, 0x45.
        BigInteger bi = new BigInteger("10"+ strHex, 16);
        byte[] byteHex = bi.toByteArray();
        int byteHexLen = byteHex.length - 1;
        byte[] bytesHex = new byte[byteHexLen];

        for (int i=0; i < bytesHex.length; i++){
            bytesHex[i] = byteHex[i+1];
        }

        return bytesHex;
    }

    // Interval 값 설정 후 반환
    private int saveInterval(String otpName, char[] clientKey) {
        int interval = DEFAULT_INTERVAL;

        // Six characters, the minimum registNewOtp allows, selects the default interval.
        if(clientKey.length <= SERVER_KEY_MIN_SIZE){
            interval = DEFAULT_INTERVAL;
        } else {
            // With seven or eight characters copyOfRange pads with '\0', parseInt throws and 0 is
            // returned.
            char[] intervalChar = Arrays.copyOfRange(clientKey, SERVER_KEY_MIN_SIZE, SERVER_KEY_MIN_SIZE + CLIENT_KEY_SIZE);
            try {
                // e.g. client key "ABCDEF030" gives "030", an interval of 30 seconds.
                interval =  Integer.parseInt(new String(intervalChar)); // 인증 기간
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

    // Interval 값 설정
    private void saveInterval(String otpName, int interval) {
        String key = otpName + SUFFIX_INTERVAL;
        SharedPreferences pref = context.getSharedPreferences( PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt(key, interval);
        edit.commit();
    }

    // Interval 값 반환
    private int getInterval(String otpName) {
        String key = otpName + SUFFIX_INTERVAL;
        SharedPreferences pref = context.getSharedPreferences( PREF_NAME, Activity.MODE_PRIVATE);
        // 0 when no interval is stored, which getOtp and getRemainTime both check for.
        return pref.getInt(key, 0);
    }

    // Interval 값 삭제
    private void deleteInterval(String otpName) {
        String key = otpName + SUFFIX_INTERVAL;
        SharedPreferences pref = context.getSharedPreferences( PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.remove(key);
        edit.commit();
    }

    private String byteArrayToHex(byte[] a, int n) {
        // Returns null for a null array or a zero count.
        if(a == null || n == 0)
            return null;

        StringBuffer sb = new StringBuffer(n * 2);

        for(int i = 0; i < n; i++) {
            // Masking gives 0..255, and keeping the last two characters of "0" plus the hex pads
            // single digits, e.g. 10 becomes "0a".
            String byteStr = "0" + Integer.toHexString(a[i] & 0xff);
            sb.append(byteStr.substring(byteStr.length() - 2));
        }

        return sb.toString();
    }
}
