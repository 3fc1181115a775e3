/*
 * Encrypts bytes through the stream returned by getOutputStream under a pass phrase and reads them
 * back through getInputStream. encrypt gathers the output in memory. The tests check a round trip,
 * the result of a wrong phrase, and the refusal of a stream too short to hold the salt.
 */
package com.valtarex.lib.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Random;

import org.junit.jupiter.api.Test;

class PBEIOStreamFactoryTest
{
    private static byte[] encrypt(byte[] plain) throws Exception
    {
        ByteArrayOutputStream target = new ByteArrayOutputStream();
        OutputStream out = PBEIOStreamFactory.getOutputStream("pass phrase".toCharArray(), target);
        out.write(plain);
        // Closing the stream before toByteArray lets it write out any buffered tail; reading
        // target earlier could give fewer bytes.
        out.close();
        return target.toByteArray();
    }

    @Test
    void roundTripWithTheSamePassPhrase() throws Exception
    {
        byte[] plain = new byte[5000];
        // The fixed seed makes the 5000 bytes the same on every run.
        new Random(7).nextBytes(plain);
        byte[] encrypted = encrypt(plain);

        // The first 8 bytes are skipped as the salt in front of the ciphertext; the bytes after it
        // must differ from the plain text.
        assertFalse(Arrays.equals(plain, Arrays.copyOfRange(encrypted, 8, 8 + plain.length)));
        InputStream in = PBEIOStreamFactory.getInputStream("pass phrase".toCharArray(), new ByteArrayInputStream(encrypted));
        assertArrayEquals(plain, in.readAllBytes());
    }

    @Test
    void aWrongPassPhraseDoesNotGiveTheTextBack() throws Exception
    {
        byte[] plain = "the secret text of a few words".getBytes();
        InputStream in = PBEIOStreamFactory.getInputStream("wrong".toCharArray(), new ByteArrayInputStream(encrypt(plain)));
        byte[] read;
        // With the wrong key, decryption may either throw an IOException on bad padding or return
        // garbage; the empty array stands for the thrown case, and both cases count as not getting
        // the text back.
        try
        {
            read = in.readAllBytes();
        }
        catch (IOException badPadding)
        {
            read = new byte[0];
        }
        assertFalse(Arrays.equals(plain, read));
    }

    @Test
    void aStreamShorterThanTheSaltIsRefused()
    {
        // Five bytes is shorter than the salt, so getInputStream itself throws before any read.
        assertThrows(IOException.class, () -> PBEIOStreamFactory.getInputStream("x".toCharArray(), new ByteArrayInputStream(new byte[5])));
    }
}
