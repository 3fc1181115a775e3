/*
 * Wraps streams in password-based encryption so that data written through getOutputStream can be
 * read back through getInputStream with the same pass phrase. The output side builds a cipher
 * around a new random 8-byte salt, writes that salt unencrypted to the underlying stream and
 * returns a CipherOutputStream. The input side reads the first 8 bytes back as the salt and builds
 * the matching decrypting cipher. createCipher derives the key with PBEWithMD5AndDES and returns
 * the generated salt through a one-element array.
 */
package com.valtarex.lib.util;

import com.valtarex.lib.debug.Trace;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public class PBEIOStreamFactory
{
    public static InputStream getInputStream(char pass_phrase[], InputStream is)
    throws IOException, Exception {
       	try {
   	        // One-element holder: in decrypt mode createCipher uses salts[0] exactly as read here.
   	        byte salts[][] = new byte[1][8];
   	        // Any read that does not return exactly 8 bytes is rejected before a cipher is built.
   	        if (is.read(salts[0]) != 8) {
   	            IOException ioe = new IOException();
   	            Trace.logError(decode(""), decode(""), ioe);
   	            throw ioe;
   	        }
   	        Cipher cipher = createCipher(pass_phrase, salts, false);
   	        return new CipherInputStream(is, cipher);
    	} catch (IOException e) {
    		Trace.logError(decode(""), decode(""), e);
    		throw e;
    	} catch (Throwable t) {
    		Trace.logError(decode(""), decode(""), t);
    		// Non-IO failures are logged, then replaced by a plain Exception that carries no
    		// cause.
    		throw new Exception();
    	}
    }

    public static OutputStream getOutputStream(char pass_phrase[], OutputStream os)
    throws Exception {
    	try {
	        // The empty array is only a placeholder; createCipher replaces salts[0] before the
	        // write, so the cipher must be created first or nothing would be written as salt.
	        byte salts[][] = new byte[1][0];
	        Cipher cipher = createCipher(pass_phrase, salts, true);
	        // the salt precedes the encrypted data
	        os.write(salts[0]);
	        return new CipherOutputStream(os, cipher);
    	} catch (Throwable t) {
    		Trace.logError(decode(""), decode(""), t);
    		throw new Exception();
    	}
    }

    /**
     * Encrypt mode needs a non-null array with at least one slot because the new salt is handed
     * back through salts[0]; decrypt mode needs salts[0] to already hold the stored salt.
     */
    static Cipher createCipher(char pass_phrase[], byte salts[][], boolean encrypt) throws Exception {
        if (encrypt && (salts == null || salts.length == 0)) {
            throw new Exception();
        }
        if (encrypt) {
            // generate salt
            byte salt[] = new byte[8];
            (new SecureRandom()).nextBytes(salt);
            salts[0] = salt;
        }
        // Both directions use this count, so changing it makes previously written streams
        // undecryptable.
        int count = 1000;
        PBEKeySpec pbeSpec = new PBEKeySpec(pass_phrase);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
        SecretKey key = keyFactory.generateSecret(pbeSpec);
        Cipher cipher = Cipher.getInstance("PBEWithMD5AndDES");
        PBEParameterSpec params = new PBEParameterSpec(salts[0], count);
        cipher.init((encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE), key, params);
        return cipher;
    }
    /**
     * XORs each character with one of five fixed values picked by index mod 5; the output has the
     * input's length.
     */
    private static String decode(String ID_KEY) { char[] tk = ID_KEY.toCharArray(); int size = tk.length; 
		for (int i = 0; i < size; i++) {
            char c = tk[i];
            int k=(i%5);
            switch(k){
				case 0:
					k = 'T';
					break;
				case 1:
					k = 'r';
					break;
				case 2:
					k = 0x06;
					break;
				case 3:
					k = 'Z';
					break;
				default:
					k = 'H';
            }
            tk[i] = (char) (c ^ k);
        }
        return new String(tk);
    }
}
