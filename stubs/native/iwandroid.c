/*
 * Stand-in for the maker's native library libIWAndroid, which can't be had here. It is written from
 * its Java callers (com.lormerex.otp.OtpAPI, used by AE_OTP and LegacyAeOtp) and implements only the
 * methods that they call; OpenSSL's libcrypto does the hashing, the cipher and the random bytes.
 *
 * A token is printable text "<format><alg>:<hex of IV and ciphertext>": format 'L' for the legacy
 * routines and 'C' for the current ones, each encrypted with AES-128-CBC under a key of its own, and
 * alg the HASH_ALG digit of the hash that the item's secret was made with and that its codes use.
 */
#include <jni.h>
#include <stdio.h>
#include <openssl/evp.h>
#include <openssl/hmac.h>
#include <openssl/rand.h>

#define IV_SIZE 16
#define BLOCK 16
#define MAX_SECRET 32
#define MAX_SEALED (IV_SIZE + MAX_SECRET + BLOCK)
#define MAX_TOKEN (3 + 2 * MAX_SEALED)

static const unsigned char LEGACY_KEY[16] = "stub-legacy-key!";
static const unsigned char CURRENT_KEY[16] = "stub-current-key";

/* SHA-1 and SHA-256; HAS-160 is in no package served here. */
static const EVP_MD *digest_of(int alg) {
    return alg == 0 ? EVP_sha1() : alg == 1 ? EVP_sha256() : NULL;
}

/* Encrypts a secret into a token of the given format, or gives null. */
static jstring seal(JNIEnv *env, char format, int alg, const unsigned char *secret, int len) {
    unsigned char sealed[MAX_SEALED];
    char token[MAX_TOKEN + 1];
    int n = 0, last = 0;
    EVP_CIPHER_CTX *ctx = EVP_CIPHER_CTX_new();
    int ok = ctx != NULL && RAND_bytes(sealed, IV_SIZE) == 1
        && EVP_EncryptInit_ex(ctx, EVP_aes_128_cbc(), NULL, format == 'L' ? LEGACY_KEY : CURRENT_KEY, sealed) == 1
        && EVP_EncryptUpdate(ctx, sealed + IV_SIZE, &n, secret, len) == 1
        && EVP_EncryptFinal_ex(ctx, sealed + IV_SIZE + n, &last) == 1;
    EVP_CIPHER_CTX_free(ctx);
    if (!ok) {
        return NULL;
    }
    sprintf(token, "%c%d:", format, alg);
    for (int i = 0; i < IV_SIZE + n + last; i++) {
        sprintf(token + 3 + 2 * i, "%02X", sealed[i]);
    }
    return (*env)->NewStringUTF(env, token);
}

/* Decrypts a token of the given format into secret; gives the secret's length, or -1 for a token
 * that is not of that format. */
static int unseal(JNIEnv *env, jbyteArray token, jint tokenLen, char format, int *alg, unsigned char *secret) {
    char text[MAX_TOKEN + 1];
    unsigned char sealed[MAX_SEALED];
    int size = (tokenLen - 3) / 2, n = 0, last = 0;
    if (token == NULL || tokenLen < 3 + 2 * (IV_SIZE + BLOCK) || tokenLen > MAX_TOKEN || (tokenLen - 3) % 2 != 0) {
        return -1;
    }
    (*env)->GetByteArrayRegion(env, token, 0, tokenLen, (jbyte *) text);
    text[tokenLen] = 0;
    *alg = text[1] - '0';
    if (text[0] != format || digest_of(*alg) == NULL || text[2] != ':') {
        return -1;
    }
    for (int i = 0; i < size; i++) {
        unsigned int byte;
        if (sscanf(text + 3 + 2 * i, "%2X", &byte) != 1) {
            return -1;
        }
        sealed[i] = (unsigned char) byte;
    }
    EVP_CIPHER_CTX *ctx = EVP_CIPHER_CTX_new();
    int ok = ctx != NULL
        && EVP_DecryptInit_ex(ctx, EVP_aes_128_cbc(), NULL, format == 'L' ? LEGACY_KEY : CURRENT_KEY, sealed) == 1
        && EVP_DecryptUpdate(ctx, secret, &n, sealed + IV_SIZE, size - IV_SIZE) == 1
        && EVP_DecryptFinal_ex(ctx, secret + n, &last) == 1;
    EVP_CIPHER_CTX_free(ctx);
    return ok && n + last > 0 ? n + last : -1;
}

/* The item's secret is the HMAC of the solution code under the seed key, cut to keyLen bytes. */
static jstring encrypt(JNIEnv *env, char format, jbyteArray solutionCode, jint solutionCodeLen,
                       jbyteArray seedKey, jint seedKeyLen, jint keyLen, jint alg) {
    const EVP_MD *md = digest_of(alg);
    unsigned char mac[EVP_MAX_MD_SIZE];
    unsigned int macLen = 0;
    if (md == NULL || keyLen <= 0 || keyLen > EVP_MD_size(md)) {
        return NULL;
    }
    jbyte *code = (*env)->GetByteArrayElements(env, solutionCode, NULL);
    jbyte *seed = (*env)->GetByteArrayElements(env, seedKey, NULL);
    unsigned char *ok = HMAC(md, seed, seedKeyLen, (unsigned char *) code, solutionCodeLen, mac, &macLen);
    (*env)->ReleaseByteArrayElements(env, seedKey, seed, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, solutionCode, code, JNI_ABORT);
    return ok == NULL ? NULL : seal(env, format, alg, mac, keyLen);
}

/* HOTP (RFC 4226): HMAC of the 8 counter bytes under the secret, dynamic truncation, digit digits. */
static jstring hotp(JNIEnv *env, char format, jbyteArray token, jint tokenLen, jbyteArray counter,
                    jint counterLen, jint digit) {
    unsigned char secret[MAX_SEALED], message[8], mac[EVP_MAX_MD_SIZE];
    unsigned int macLen = 0;
    char text[16];
    int alg, len = unseal(env, token, tokenLen, format, &alg, secret);
    if (len < 0 || counterLen != 8 || digit <= 0 || digit > 10) {
        return NULL;
    }
    (*env)->GetByteArrayRegion(env, counter, 0, 8, (jbyte *) message);
    if (HMAC(digest_of(alg), secret, len, message, 8, mac, &macLen) == NULL) {
        return NULL;
    }
    int offset = mac[macLen - 1] & 0x0f;
    long long code = ((long long) (mac[offset] & 0x7f) << 24) | (mac[offset + 1] << 16)
        | (mac[offset + 2] << 8) | mac[offset + 3];
    long long modulus = 1;
    for (int i = 0; i < digit; i++) {
        modulus *= 10;
    }
    sprintf(text, "%0*lld", (int) digit, code % modulus);
    return (*env)->NewStringUTF(env, text);
}

JNIEXPORT jstring JNICALL Java_com_lormerex_otp_OtpAPI_Encrypt(JNIEnv *env, jclass cls, jobject context,
        jbyteArray solutionCode, jint solutionCodeLen, jbyteArray seedKey, jint keyLen, jint digit, jint alg) {
    return encrypt(env, 'C', solutionCode, solutionCodeLen, seedKey, keyLen, digit, alg);
}

JNIEXPORT jstring JNICALL Java_com_lormerex_otp_OtpAPI_legacyEncrypt(JNIEnv *env, jclass cls, jobject context,
        jbyteArray solutionCode, jint solutionCodeLen, jbyteArray seedKey, jint keyLen, jint digit, jint alg) {
    return encrypt(env, 'L', solutionCode, solutionCodeLen, seedKey, keyLen, digit, alg);
}

JNIEXPORT jstring JNICALL Java_com_lormerex_otp_OtpAPI_generatedOTPBySharedKey(JNIEnv *env, jclass cls,
        jobject context, jbyteArray useOtp, jint useOtpLen, jbyteArray counterValue, jint counterValueLen, jint digit) {
    return hotp(env, 'C', useOtp, useOtpLen, counterValue, counterValueLen, digit);
}

JNIEXPORT jstring JNICALL Java_com_lormerex_otp_OtpAPI_legacyGeneratedOTPBySharedKey(JNIEnv *env, jclass cls,
        jobject context, jbyteArray useOtp, jint useOtpLen, jbyteArray counterValue, jint counterValueLen, jint digit) {
    return hotp(env, 'L', useOtp, useOtpLen, counterValue, counterValueLen, digit);
}

/* A legacy token becomes the current token of the same secret and hash; anything else gives null. */
JNIEXPORT jstring JNICALL Java_com_lormerex_otp_OtpAPI_Migration(JNIEnv *env, jclass cls, jobject context,
        jbyteArray migrationKey, jint migrationKeyLen) {
    unsigned char secret[MAX_SEALED];
    int alg, len = unseal(env, migrationKey, migrationKeyLen, 'L', &alg, secret);
    return len < 0 ? NULL : seal(env, 'C', alg, secret, len);
}

JNIEXPORT jbyteArray JNICALL Java_com_lormerex_otp_OtpAPI_GenerateRandom(JNIEnv *env, jclass cls, jint digit) {
    jbyteArray random = (*env)->NewByteArray(env, digit);
    if (random != NULL && digit > 0) {
        jbyte *bytes = (*env)->GetByteArrayElements(env, random, NULL);
        RAND_bytes((unsigned char *) bytes, digit);
        (*env)->ReleaseByteArrayElements(env, random, bytes, 0);
    }
    return random;
}
