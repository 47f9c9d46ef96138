package com.jalmeren.jalmeren.activities.messaging;

import android.util.Base64;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * The user's RSA key pair for secure messages, as the profile holds it.
 */
public class CryptoHelper {

    /**
     * Reads an RSA private key given as PKCS#8 in Base64, with or without the PEM lines
     * "-----BEGIN PRIVATE KEY-----" / "-----END PRIVATE KEY-----".
     */
    public static RSAPrivateKey getPrivateKeyFromString(String key) throws IOException, GeneralSecurityException {
        String base64 = key.replaceAll("-----(BEGIN|END) [A-Z ]*-----", "").replaceAll("\\s", "");
        byte[] encoded;
        try {
            encoded = Base64.decode(base64, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new IOException("The private key is not Base64", e);
        }
        return (RSAPrivateKey) KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(encoded));
    }
}
