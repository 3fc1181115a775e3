package com.valtarex.lib.security;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.LinkedList;

/**
 * The pool of RSA key pairs behind PKIHelper.getKeyPair() and PKIHelper.recycleKeyPair().
 */
class PKIHelper$KeyPairGen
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
            generator.initialize(2048, PKIHelper._access$300());
            return generator.generateKeyPair();
        }
        catch (GeneralSecurityException e)
        {
            throw new IllegalStateException(e);
        }
    }

    private synchronized void recycleKeyPair(KeyPair keyPair)
    {
        if (pool.size() < PKIHelper._access$400())
        {
            pool.addLast(keyPair);
        }
    }

    static KeyPair _access$100(PKIHelper$KeyPairGen gen)
    {
        return gen.getKeyPair();
    }

    static void _access$200(PKIHelper$KeyPairGen gen, KeyPair keyPair)
    {
        gen.recycleKeyPair(keyPair);
    }
}
