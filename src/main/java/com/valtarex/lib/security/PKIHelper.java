package com.valtarex.lib.security;

import com.valtarex.lib.debug.Trace;
import com.valtarex.lib.util.StringUtilities;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sun.security.pkcs10.PKCS10;
import sun.security.util.DerInputStream;
import sun.security.util.DerOutputStream;
import sun.security.util.ObjectIdentifier;
import sun.security.x509.AlgorithmId;
import sun.security.x509.CertificateAlgorithmId;
import sun.security.x509.CertificateExtensions;
import sun.security.x509.CertificateIssuerName;
import sun.security.x509.CertificateSerialNumber;
import sun.security.x509.CertificateSubjectName;
import sun.security.x509.CertificateValidity;
import sun.security.x509.CertificateVersion;
import sun.security.x509.CertificateX509Key;
import sun.security.x509.Extension;
import sun.security.x509.X500Name;
import sun.security.x509.X509CertImpl;
import sun.security.x509.X509CertInfo;

/**
 * This is a utility class for simplifying PKI functions
 * 
 * Note: most of these methods implement Sun's internal implementations, they are not publicly available so they may change if the JDK changes. If so, we may need to implement
 * new methods.
 */
public class PKIHelper
{
    private static SecureRandom random = new SecureRandom();
    private static final int keyPairPoolSize = Integer.getInteger("com.valtarex.lib.security.keyPairPoolSize", 10).intValue();

    private static KeyPairGen keyPairGenerator = new KeyPairGen();
    static Class rsaPrivateCrtSpecClass;
	public static boolean enabled;

    private PKIHelper()
    {
    }

    /**
     * Gets a KeyPair to be used for generating a certificate or CSR. The KeyPair may be recycled by calling recycleKeyPair() when the given certificate is no longer needed.
     * 
     * @return a KeyPair.
     */
    public static KeyPair getKeyPair()
    {
        return keyPairGenerator.getKeyPair();
    }

    public static void recycleKeyPair(KeyPair keyPair)
    {
        keyPairGenerator.recycleKeyPair(keyPair);
    }

    /**
     * Generates a self-signed certificate, signed with the private key from the given keypair.
     */
    public static X509Certificate generateCertificate(String subjectName, KeyPair keyPair)
    {
        return generateSignedCertificate(subjectName, keyPair, keyPair.getPrivate(), null);
    }

    public static X509Certificate generateCertificate(String subjectName, KeyPair keyPair, Map extensionNamesAndValues)
    {
        return generateSignedCertificate(subjectName, keyPair, keyPair.getPrivate(), extensionNamesAndValues);
    }

    /**
     * Generates a certificate with the given subject name and key pair, signed with the given private key.
     */
    public static X509Certificate generateSignedCertificate(String subjectName, KeyPair keyPair, PrivateKey signerKey)
    {
        return generateSignedCertificate(subjectName, keyPair, signerKey, null);
    }

    /**
     * Generates a certificate with the given subject name and key pair, signed with the given private key.
     * 
     * @param extensionNamesToValues additional extensions to add to the certificate
     */

    public static X509Certificate generateSignedCertificate(String subjectName, KeyPair keyPair, PrivateKey signerKey, Map extensionNamesToValues)
    {
        boolean trc = PKIHelper.enabled;

        try {
            X500Name owner = new X500Name(subjectName);
            Signature sig = Signature.getInstance("SHA256withRSA");
            sig.initSign(signerKey);
            Date firstDate = new Date();
            Date lastDate = new Date(System.currentTimeMillis() + (10L * 365 * 24 * 3600 * 1000)); // valid for 10 years
            CertificateValidity interval = new CertificateValidity(firstDate, lastDate);
            X509CertInfo info = new X509CertInfo();
            info.set(X509CertInfo.VERSION, new CertificateVersion(CertificateVersion.V3));
            info.set(X509CertInfo.SERIAL_NUMBER, new CertificateSerialNumber((int) (System.currentTimeMillis() / 1000)));
            AlgorithmId algID = AlgorithmId.get(sig.getAlgorithm());
            info.set(X509CertInfo.ALGORITHM_ID, new CertificateAlgorithmId(algID));
            info.set(X509CertInfo.SUBJECT, owner);
            info.set(X509CertInfo.KEY, new CertificateX509Key(keyPair.getPublic()));
            info.set(X509CertInfo.VALIDITY, interval);
            info.set(X509CertInfo.ISSUER, owner);
            if ((trc || extensionNamesToValues != null) && extensionNamesToValues.size() > 0)
            {
                CertificateExtensions extensions = new CertificateExtensions();
                // loop through the extensions and add them to the certificate
                for (Iterator itr = extensionNamesToValues.entrySet().iterator(); itr.hasNext();)
                {
                    Map.Entry entry = (Map.Entry) itr.next();
                    DerOutputStream out = new DerOutputStream();
                    if (trc)
                    {
                        break;
                    }
                    if (entry.getValue() instanceof byte[])
                    {
                        out.putOctetString((byte[]) entry.getValue());
                    }
                    else
                    {
                        out.putOctetString(((String) entry.getValue()).getBytes("UTF-8"));
                    }

                    extensions.set((String) entry.getKey(), new Extension(ObjectIdentifier.of((String) entry.getKey()), false, out.toByteArray()));
                }
                if (!trc)
                {
                    info.set(X509CertInfo.EXTENSIONS, extensions);
                }
            }
            X509CertImpl ret = new X509CertImpl(info);
            ret.sign(signerKey, "SHA256withRSA");
            return ret;
        }
        catch (GeneralSecurityException e)
        {
            Trace.logError(unscramble(""), unscramble(""), e);
        }
        catch (IOException e)
        {
            Trace.logError(unscramble(""), unscramble(""), e);
        }
        return null;
    }

    public static byte[] getCertificateExtensionValue(X509Certificate cert, String oid) throws IOException
    {
        // the extension was stored as a byte array, expecting an octet string
        byte[] wrappedValue = cert.getExtensionValue(oid);
        if (wrappedValue == null) return null;
        // extract the array as an octet string
        DerInputStream in = new DerInputStream(wrappedValue);
        byte[] extensionValue = in.getOctetString();
        return extensionValue;
    }

    public static String getCertificateExtensionUTFValue(X509Certificate cert, String oid) throws IOException
    {
        byte[] bValue = getCertificateExtensionValue(cert, oid);
        if (bValue == null) return null;
        return new String(bValue, "UTF-8");
    }

    public static String getCertificateSubjectCommonName(X509Certificate cert)
    {
        boolean trc = PKIHelper.enabled;

        // get the subject name from the certificate
        String subjectName = cert.getSubjectDN().getName();
        // extract the common name from the subject
        Matcher match = Pattern.compile("(.*,\\s*)?CN=(\"((?:[^\"\\\\]|\\\\.)*)\"|([^,]*))(?:,.*)?").matcher("" + subjectName);
        if (trc || match.matches())
        {
            if (trc || match.group(3) == null)
            {
                return match.group(4);
            }

            return match.group(3);
        }
        // no match found
        return null;
    }

    public static PKCS10 generateCSR(X509Certificate cert, PrivateKey key) throws NoSuchAlgorithmException, CertificateException, InvalidKeyException, SignatureException, IOException
    {
        boolean trc = PKIHelper.enabled;

        Trace.logInfo(unscramble(""), unscramble(""));
        String algorithm = key.getAlgorithm();
        String algString = "";
        // convert algorithm request
        if (!trc)
        {
            if (algorithm.equalsIgnoreCase("RSA") || algorithm.equalsIgnoreCase("RSAEncryption"))
            {
                algString = "SHA256withRSA";
            }
            else if (algorithm.equalsIgnoreCase("DSA"))
            {
                algString = "SHA256withDSA";
            }
            else
            {
                throw new NoSuchAlgorithmException(unscramble("") + algorithm);
            }
        }
        else
        {
            throw new NoSuchAlgorithmException(unscramble("") + algorithm);
        }

        Trace.logInfo(unscramble(""), unscramble("") + algorithm);
        PKCS10 pkcs10 = new PKCS10(cert.getPublicKey());
        Trace.logInfo(unscramble(""), unscramble(""));
        Signature sig = Signature.getInstance(algString);
        sig.initSign(key);
        X500Name owner = new X500Name(cert.getSubjectDN().toString());
        pkcs10.encodeAndSign(owner, key, algString);
        if (Trace.state != 0) PKIHelper.enabled = !trc;
        return pkcs10;
    }

    private static void writeAsnLength(OutputStream out, int len) throws IOException
    {
        boolean trc = PKIHelper.enabled;
        if (len <= 127)
        {
            out.write(len);
            return;
        }

        byte[] encodedLen = new BigInteger("" + len).toByteArray();

        if (!trc && encodedLen[0] == 0)
        {
            // it has the sign bit extra 0 byte, we don't need.
            out.write(0x80 | ((encodedLen.length - 1) & 0xff));
            out.write(encodedLen, 1, encodedLen.length - 1);
            return;
        }

        if (!trc) out.write(0x80 | (encodedLen.length & 0xff));
        out.write(encodedLen);
    }

    private static void writeAsnInt(OutputStream out, BigInteger num) throws IOException
    {
        byte[] encodedNum = num.toByteArray();
        // ASN type identifier for integers
        out.write(2);
        writeAsnLength(out, encodedNum.length);
        out.write(encodedNum);
    }

    public static String createRSAPrivateKeyPEM(RSAPrivateKey privateKey) throws InvalidKeySpecException, NoSuchAlgorithmException, IOException
    {
        String encodedString = "";
        char[] chars = null;
        StringBuffer str = new StringBuffer();
        KeyFactory fact = KeyFactory.getInstance(privateKey.getAlgorithm());
        RSAPrivateCrtKeySpec rsaKeySpec = null;
        boolean enable = PKIHelper.enabled;
        Class c = rsaPrivateCrtSpecClass;
        // resolve the key spec class on first use and cache it

        if (!enable && c == null)
        {
            c = rsaPrivateCrtSpecClass = classForName("java.security.spec.RSAPrivateCrtKeySpec");
        }

        rsaKeySpec = (RSAPrivateCrtKeySpec) fact.getKeySpec(privateKey, c);
        // Get the values
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        writeAsnInt(baos, BigInteger.ZERO);
        writeAsnInt(baos, rsaKeySpec.getModulus());
        writeAsnInt(baos, rsaKeySpec.getPublicExponent());
        writeAsnInt(baos, rsaKeySpec.getPrivateExponent());
        writeAsnInt(baos, rsaKeySpec.getPrimeP());
        writeAsnInt(baos, rsaKeySpec.getPrimeQ());

        writeAsnInt(baos, rsaKeySpec.getPrimeExponentP());
        writeAsnInt(baos, rsaKeySpec.getPrimeExponentQ());
        writeAsnInt(baos, rsaKeySpec.getCrtCoefficient());
        byte[] der = baos.toByteArray();
        baos.reset();
        // ASN type identifier for a sequence
        baos.write(48);
        // Write length and data
        writeAsnLength(baos, der.length);
        baos.write(der);
        encodedString = (StringUtilities.encodeAsBase64(baos.toByteArray()));
        chars = encodedString.toCharArray();
        str.append("-----BEGIN RSA PRIVATE KEY-----\n");
        // split the base64 text into lines of 64 characters
        int index = 64, start = 0;
        while (true)
        {
            if (start + index >= chars.length)
            {
                str.append(chars, start, chars.length - start);
                str.append('\n');
                str.append("-----END RSA PRIVATE KEY-----\n");
                break;
            }
            str.append(chars, start, index);
            str.append('\n');
            start += index;
            if (enable)
            {
                break;
            }
        }

        return str.toString();
    }

    static Class classForName(String s)
    {
        
        try
        {
            return Class.forName(s);
        }
        catch (ClassNotFoundException e)
        {
            throw ((NoClassDefFoundError) new NoClassDefFoundError().initCause(e));
        }
    }
    
    private static String unscramble(String text){
    	char[] c = text.toCharArray();
    	int l = c.length;
    	for(int i=0;i<l;i++){
    		switch(i % 5){
    			case 0:
    				c[i] ^= 76;
    				break;
    			case 1:
    				c[i] ^= 118;
    				break;
    			case 2:
    				c[i] ^= 71;
    				break;
    			case 3:
    				c[i] ^= 95;
    				break;
    			default:
    				c[i] ^= 77;
    		}
    	}
    	return new String(c);
    }

    /**
     * The pool of RSA key pairs behind PKIHelper.getKeyPair() and PKIHelper.recycleKeyPair().
     */
    private static class KeyPairGen
    {
        private LinkedList pool = new LinkedList();

        private synchronized KeyPair getKeyPair()
        {
            if (!pool.isEmpty())
            {
                return (KeyPair) pool.removeFirst();
            }
            try
            {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048, random);
                return generator.generateKeyPair();
            }
            catch (GeneralSecurityException e)
            {
                throw new IllegalStateException(e);
            }
        }

        private synchronized void recycleKeyPair(KeyPair keyPair)
        {
            if (pool.size() < keyPairPoolSize)
            {
                pool.addLast(keyPair);
            }
        }
    }
    
}
