package com.valtarex.lib.security;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.valtarex.lib.util.StringUtilities;

import sun.security.pkcs10.PKCS10;
import sun.security.util.DerInputStream;
import sun.security.util.DerOutputStream;
import sun.security.util.DerValue;

class PKIHelperTest
{
    private static KeyPair pair;

    @BeforeAll
    static void takeAKeyPair()
    {
        pair = PKIHelper.getKeyPair();
    }

    @Test
    void recycledKeyPairIsHandedOutAgain()
    {
        KeyPair other = PKIHelper.getKeyPair();
        assertEquals("RSA", other.getPublic().getAlgorithm());
        PKIHelper.recycleKeyPair(other);
        assertSame(other, PKIHelper.getKeyPair());
    }

    @Test
    void selfSignedCertificateCarriesItsExtensions() throws Exception
    {
        Map extensions = new HashMap();
        extensions.put("1.2.3.4.5", "text value");
        extensions.put("1.2.3.4.6", new byte[] {1, 2, 3});
        X509Certificate cert = PKIHelper.generateCertificate("CN=Jane Doe, O=Example", pair, extensions);

        cert.verify(pair.getPublic());
        cert.checkValidity(new java.util.Date(System.currentTimeMillis() + 9L * 365 * 24 * 3600 * 1000));
        assertEquals(cert.getSubjectX500Principal(), cert.getIssuerX500Principal());
        assertEquals("text value", PKIHelper.getCertificateExtensionUTFValue(cert, "1.2.3.4.5"));
        assertArrayEquals(new byte[] {1, 2, 3}, PKIHelper.getCertificateExtensionValue(cert, "1.2.3.4.6"));
        assertNull(PKIHelper.getCertificateExtensionValue(cert, "1.2.3.4.7"));
    }

    @Test
    void signedCertificateVerifiesWithTheSignersKey() throws Exception
    {
        KeyPair signer = PKIHelper.getKeyPair();
        X509Certificate cert = PKIHelper.generateSignedCertificate("CN=Leaf", pair, signer.getPrivate());

        cert.verify(signer.getPublic());
        assertEquals(pair.getPublic(), cert.getPublicKey());
    }

    @Test
    void commonNameIsReadFromPlainAndQuotedSubjects()
    {
        assertEquals("Jane Doe", PKIHelper.getCertificateSubjectCommonName(PKIHelper.generateCertificate("CN=Jane Doe, O=Example", pair)));
        assertEquals("Doe, Jane", PKIHelper.getCertificateSubjectCommonName(PKIHelper.generateCertificate("CN=\"Doe, Jane\", O=Example", pair)));
        assertEquals("Last", PKIHelper.getCertificateSubjectCommonName(PKIHelper.generateCertificate("O=Example, CN=Last", pair)));
        assertNull(PKIHelper.getCertificateSubjectCommonName(PKIHelper.generateCertificate("O=Example", pair)));
    }

    @Test
    void csrIsSignedForTheSubjectAndKey() throws Exception
    {
        X509Certificate cert = PKIHelper.generateCertificate("CN=Request, O=Example", pair);

        // parsing the encoding checks its signature
        PKCS10 parsed = new PKCS10(PKIHelper.generateCSR(cert, pair.getPrivate()).getEncoded());

        assertEquals("CN=Request, O=Example", parsed.getSubjectName().toString());
        assertEquals(pair.getPublic(), parsed.getSubjectPublicKeyInfo());
    }

    @Test
    void csrRefusesAKeyOfAnotherAlgorithm() throws Exception
    {
        X509Certificate cert = PKIHelper.generateCertificate("CN=Request", pair);
        KeyPair ec = KeyPairGenerator.getInstance("EC").generateKeyPair();

        assertThrows(NoSuchAlgorithmException.class, () -> PKIHelper.generateCSR(cert, ec.getPrivate()));
    }

    @Test
    void privateKeyPemHoldsThePkcs1Sequence() throws Exception
    {
        RSAPrivateKey key = (RSAPrivateKey) pair.getPrivate();
        String pem = PKIHelper.createRSAPrivateKeyPEM(key);

        String[] lines = pem.split("\n");
        assertEquals("-----BEGIN RSA PRIVATE KEY-----", lines[0]);
        assertEquals("-----END RSA PRIVATE KEY-----", lines[lines.length - 1]);
        StringBuilder body = new StringBuilder();
        for (int i = 1; i < lines.length - 1; i++)
        {
            assertTrue(lines[i].length() == 64 || i == lines.length - 2, lines[i]);
            body.append(lines[i]);
        }
        DerValue[] seq = new DerInputStream(StringUtilities.decodeBase64(body.toString())).getSequence(9);
        assertEquals(BigInteger.ZERO, seq[0].getBigInteger());
        assertEquals(key.getModulus(), seq[1].getBigInteger());
        assertEquals(key.getPrivateExponent(), seq[3].getBigInteger());
    }

    @Test
    void encodedPublicKeySpecGivesTheSameKey() throws Exception
    {
        RSAPublicKey key = (RSAPublicKey) pair.getPublic();
        DerOutputStream body = new DerOutputStream();
        body.putInteger(key.getModulus());
        body.putInteger(key.getPublicExponent());
        DerOutputStream der = new DerOutputStream();
        der.write(DerValue.tag_Sequence, body);

        PublicKey rebuilt = KeyFactory.getInstance("RSA").generatePublic(new RSAEncodedPublicKeySpec(der.toByteArray()).getKeySpec());

        assertEquals(key, rebuilt);
        RSAEncodedPublicKeySpec unreadable = new RSAEncodedPublicKeySpec(new byte[] {1, 2});
        assertEquals(BigInteger.ZERO, unreadable.getModulus());
        assertEquals(BigInteger.valueOf(65537), unreadable.getPublicExponent());
    }
}
