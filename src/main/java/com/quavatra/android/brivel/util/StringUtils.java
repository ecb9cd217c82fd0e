/*
 * Static helpers that form-encode text as UTF-8 for URLs, join a list of strings with a separator,
 * and hash text to a lowercase hex MD5 digest; no state is shared.
 */
package com.quavatra.android.brivel.util;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public final class StringUtils {

    public static String urlEncode(String str) {
        String encoded = null;
        try {
            // URLEncoder applies form encoding, so a space becomes "+" rather than "%20".
            encoded = URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Can not Encode in UTF-8", e);
        }
        return encoded;
    }

    public static String join(List<String> strList, String delimiter) {
        StringBuilder result = new StringBuilder();
        int i = 0;
        for (String str : strList) {

            // The counter skips the delimiter before the first item, so ["a","b"] with "," gives
            // "a,b", and an empty list gives "".
            if (i != 0) {
                result.append(delimiter);
            }
            result.append(str);
            i++;
        }
        return result.toString();
    }

    public static String md5(String s) {

        if (s == null) {
            return null;
        }
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            digest.update(s.getBytes());
            byte[] messageDigest = digest.digest();

            // Create Hex String
            BigInteger bigInt = new BigInteger(1, messageDigest);
            // Signum 1 keeps the value non-negative, and %032x restores leading zeros the number
            // drops, so the hash is always 32 characters.
            String hash = String.format("%032x", bigInt);

            return hash;
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Requested algorithm not found", e);
        }
    }

}
