package com.valtarex.lib.security;

import java.math.BigInteger;
import java.security.spec.KeySpec;
import java.security.spec.RSAPublicKeySpec;

import sun.security.util.DerInputStream;
import sun.security.util.DerValue;

public class RSAEncodedPublicKeySpec implements KeySpec
{
    private BigInteger modulus;
    private BigInteger publicExponent;

    /**
     * Creates a new RSAEncodedPublicKeySpec.
     * 
     * @param modulus the modulus
     * @param publicExponent the public exponent
     */
    public RSAEncodedPublicKeySpec(BigInteger modulus, BigInteger publicExponent)
    {
        this.modulus = modulus;
        this.publicExponent = publicExponent;
    }

    /**
     * Creates a new RSAEncodedPublicKeySpec from a DER sequence holding the modulus and the public exponent.
     * 
     * @param encoding the DER-encoded key
     */
    public RSAEncodedPublicKeySpec(byte[] encoding)
    {
        try
        {
            DerInputStream in = new DerInputStream(encoding);
            DerValue[] seq = in.getSequence(0);
            modulus = seq[0].getBigInteger();
            publicExponent = seq[1].getBigInteger();
        }
        catch (Exception e)
        {
            // fall back to default values
            modulus = new BigInteger("0");
            publicExponent = new BigInteger("65537");
        }
    }

    /**
     * Returns the modulus.
     */
    public BigInteger getModulus()
    {
        return modulus;
    }

    public BigInteger getPublicExponent()
    {
        return publicExponent;
    }

    public RSAPublicKeySpec getKeySpec()
    {
        return new RSAPublicKeySpec(modulus, publicExponent); 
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
    				c[i] ^= 114;
    				break;
    			case 2:
    				c[i] ^= 50;
    				break;
    			case 3:
    				c[i] ^= 31;
    				break;
    			default:
    				c[i] ^= 122;
    		}
    	}
    	return new String(c);
    }

}
