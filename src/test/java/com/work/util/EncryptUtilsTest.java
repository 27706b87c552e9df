package com.work.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

/**
 * The splash check compares the certificate's MD5 with an upper-case hex digest, and the login
 * signature is the SHA-256 hex of the signed text.
 */
public class EncryptUtilsTest {

    @Test
    public void md5IsUpperCaseHex() {
        assertEquals("D41D8CD98F00B204E9800998ECF8427E", EncryptUtils.getMD5(new byte[0]));
        assertEquals("900150983CD24FB0D6963F7D28E17F72", EncryptUtils.getMD5("abc".getBytes(StandardCharsets.US_ASCII)));
        assertEquals("900150983CD24FB0D6963F7D28E17F72", EncryptUtils.getMD5("abc"));
    }

    @Test
    public void sha256OfUtf8Text() {
        assertEquals("BA7816BF8F01CFEA414140DE5DAE2223B00361A396177A9CB410FF61F20015AD", EncryptUtils.getSHA256("abc"));
        assertEquals("248D6A61D20638B8E5C026930C3E6039A33CE45964FF2167F6ECEDD419DB06C1",
                EncryptUtils.getSHA256("abcdbcdecdefdefgefghfghighijhijkijkljklmklmnlmnomnopnopq"));
    }
}
