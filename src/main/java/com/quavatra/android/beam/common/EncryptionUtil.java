/*
 * Turns strings into Base64 DES ciphertext and back, using a key built once and cached in a static
 * field. encrypt wraps the input in salt markers before encrypting; decrypt undoes the Base64 and
 * cipher steps and then cuts the markers off again. Each checked crypto or encoding exception is
 * logged and the method returns null, so callers must handle null.
 */
package com.quavatra.android.beam.common;

import android.util.Base64;

import com.quavatra.android.brivel.log.Logger;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class EncryptionUtil {

  /**
   * Stays null until getCipherKey succeeds; a failed build leaves it null so that the next call
   * tries again.
   */
  private static SecretKey cipherKey;

  // The input is wrapped in an 8 character prefix salt and a suffix salt before encryption
  public synchronized static String encrypt( String input ) {
    try {
      Cipher cipher = Cipher.getInstance( "DES" );
      cipher.init( Cipher.ENCRYPT_MODE, getCipherKey() );
      // The array holds the ciphertext that doFinal returns for the salted UTF-8 bytes.
      byte[] plainTextBytes = cipher.doFinal( ( "SALT_PFX" + input + "SALT_SUFFIX_PLACEHOLDER_END" ).getBytes( "UTF8" ) );
      // Base64.DEFAULT breaks long output into lines and ends it with a newline; decrypt decodes
      // with the same flag.
      return Base64.encodeToString( plainTextBytes, Base64.DEFAULT );
    }
    catch( NoSuchAlgorithmException e ) {
      Logger.error( "EncryptionUtil", "can not encode string", e );
    }
    catch( NoSuchPaddingException e ) {
      Logger.error( "EncryptionUtil", "can not encode string", e );
    }
    catch( InvalidKeyException e ) {
      Logger.error( "EncryptionUtil", "can not encode string", e );
    }
    catch( UnsupportedEncodingException e ) {
      Logger.error( "EncryptionUtil", "can not encode string", e );
    }
    catch( IllegalBlockSizeException e ) {
      Logger.error( "EncryptionUtil", "can not encode string", e );
    }
    catch( BadPaddingException e ) {
      Logger.error( "EncryptionUtil", "can not encode string", e );
    }
    return null;
  }

  /**
   * Expects output from encrypt. All three methods lock on the class, so concurrent encrypt and
   * decrypt calls run one at a time and share one key.
   */
  public synchronized static String decrypt( String input ) {
    try {
      Cipher cipher = Cipher.getInstance( "DES" );
      cipher.init( Cipher.DECRYPT_MODE, getCipherKey() );
      String decryptedText = new String( cipher.doFinal( Base64.decode( input, Base64.DEFAULT ) ), "UTF8" );
      // Drops the first 8 characters, the prefix length that encrypt adds, and keeps everything up
      // to the first occurrence of the suffix marker.
      String minusSalt = decryptedText.substring( 8, decryptedText.indexOf( "SALT_SUFFIX_PLACEHOLDER" ) );
      return minusSalt;
    }
    catch( IllegalBlockSizeException e ) {
      Logger.error( "EncryptionUtil", "can not decode string", e );
    }
    catch( BadPaddingException e ) {
      Logger.error( "EncryptionUtil", "can not decode string", e );
    }
    catch( UnsupportedEncodingException e ) {
      Logger.error( "EncryptionUtil", "can not decode string", e );
    }
    catch( NoSuchAlgorithmException e ) {
      Logger.error( "EncryptionUtil", "can not decode string", e );
    }
    catch( NoSuchPaddingException e ) {
      Logger.error( "EncryptionUtil", "can not decode string", e );
    }
    catch( InvalidKeyException e ) {
      Logger.error( "EncryptionUtil", "can not decode string", e );
    }
    return null;
  }

  /**
   * Builds the key on first use and returns the cached key afterwards; on failure it returns null
   * and leaves the cache empty. Because the method is synchronized on the class, two first calls
   * cannot both build the key.
   */
  private synchronized static Key getCipherKey() {
    SecretKey key = null;
    if( cipherKey != null ) {
      key = cipherKey;
    }
    else {
      try {
        // DESKeySpec takes the first 8 bytes of the UTF-8 key bytes as the DES key.
        DESKeySpec keySpec = new DESKeySpec( "DES_KEY_PLACEHOLDER".getBytes( "UTF8" ) );
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance( "DES" );
        key = keyFactory.generateSecret( keySpec );
        cipherKey = key;
      }
      catch( InvalidKeyException e ) {
        Logger.error( "EncryptionUtil", "can not create keys", e );
      }
      catch( UnsupportedEncodingException e ) {
        Logger.error( "EncryptionUtil", "can not create keys", e );
      }
      catch( NoSuchAlgorithmException e ) {
        Logger.error( "EncryptionUtil", "can not create keys", e );
      }
      catch( InvalidKeySpecException e ) {
        Logger.error( "EncryptionUtil", "can not create keys", e );
      }
    }
    return key;
  }
}
