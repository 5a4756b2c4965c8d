/*
 * Both providers share one static entry map. Generating a pair through the KeyPairGenerator stores
 * it with its certificate under the spec's alias, and the KeyStore reads that map.
 */
package device;

import android.security.KeyPairGeneratorSpec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.AlgorithmParameterSpec;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the phone's key store, which the JVM lacks: a JCA provider "AndroidKeyStore"
 * (KeyStore, and KeyPairGenerator "RSA" taking a KeyPairGeneratorSpec, whose pair lands in the
 * store with a self-signed certificate) and "AndroidOpenSSL" (RSA/ECB/PKCS1Padding, the JDK's
 * RSA). Keys live in memory: one JVM is one phone boot. The host calls install(), as the phone's
 * OS installs its own.
 */
public class PhoneKeyStore extends Provider {

    private static final Map<String, KeyStore.PrivateKeyEntry> ENTRIES = new ConcurrentHashMap<>();

    private PhoneKeyStore(String name) {
        super(name, "1.0", "stand-in for the phone's " + name);
        if (name.equals("AndroidKeyStore")) {
            put("KeyStore.AndroidKeyStore", Store.class.getName());
            put("KeyPairGenerator.RSA", Generator.class.getName());
        } else {
            // Only this one Cipher is registered, while Android's AndroidOpenSSL provider offers
            // many algorithms.
            put("Cipher.RSA/ECB/PKCS1Padding", "com.sun.crypto.provider.RSACipher");
        }
    }

    /** Installs both providers (again, when another class loader installed them before). */
    public static void install() {
        for (String name : new String[]{"AndroidKeyStore", "AndroidOpenSSL"}) {
            Provider installed = Security.getProvider(name);
            if (installed == null || installed.getClass() != PhoneKeyStore.class) {
                Security.removeProvider(name);
                Security.addProvider(new PhoneKeyStore(name));
            }
        }
    }

    public static class Store extends KeyStoreSpi {
        @Override public void engineLoad(InputStream stream, char[] password) {}
        @Override public boolean engineContainsAlias(String alias) { return ENTRIES.containsKey(alias); }
        @Override public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protection) { return ENTRIES.get(alias); }
        /**
         * These four throw, while Android's key store returns the key, chain, certificate or
         * creation date of an alias.
         */
        @Override public Key engineGetKey(String alias, char[] password) { throw new UnsupportedOperationException(); }
        @Override public Certificate[] engineGetCertificateChain(String alias) { throw new UnsupportedOperationException(); }
        @Override public Certificate engineGetCertificate(String alias) { throw new UnsupportedOperationException(); }
        @Override public Date engineGetCreationDate(String alias) { throw new UnsupportedOperationException(); }
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { ENTRIES.put(alias, new KeyStore.PrivateKeyEntry((PrivateKey) key, chain)); }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw new UnsupportedOperationException(); }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) { throw new UnsupportedOperationException(); }
        /**
         * Throws, while Android's key store deletes the alias.
         */
        @Override public void engineDeleteEntry(String alias) { throw new UnsupportedOperationException(); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(ENTRIES.keySet()); }
        @Override public int engineSize() { return ENTRIES.size(); }
        @Override public boolean engineIsKeyEntry(String alias) { return ENTRIES.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { throw new UnsupportedOperationException(); }
        @Override public void engineStore(OutputStream stream, char[] password) { throw new UnsupportedOperationException(); }
    }

    public static class Generator extends KeyPairGeneratorSpi {
        private KeyPairGeneratorSpec spec;

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random) {
            // Anything but a KeyPairGeneratorSpec fails the cast, while Android's generator also
            // takes a KeyGenParameterSpec.
            spec = (KeyPairGeneratorSpec) params;
        }

        @Override
        public void initialize(int keysize, SecureRandom random) {
            throw new UnsupportedOperationException("needs a KeyPairGeneratorSpec");
        }

        @Override
        public KeyPair generateKeyPair() {
            try {
                KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
                rsa.initialize(spec.getKeySize() > 0 ? spec.getKeySize() : 2048);
                // A plain JDK pair: its private key gives its encoded bytes, while an Android key
                // store private key keeps them inside and returns null.
                KeyPair pair = rsa.generateKeyPair();
                // self-signed X.509 certificate (DER) for the spec's subject, serial number and dates
                byte[] algorithm = der(0x30, der(0x06, new byte[]{0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xF7, 0x0D, 1, 1, 0x0B}), new byte[]{5, 0});
                byte[] name = spec.getSubjectDN().getEncoded();
                SimpleDateFormat utc = new SimpleDateFormat("yyMMddHHmmss'Z'");
                utc.setTimeZone(TimeZone.getTimeZone("UTC"));
                byte[] validity = der(0x30, der(0x17, utc.format(spec.getStartDate()).getBytes()), der(0x17, utc.format(spec.getEndDate()).getBytes()));
                byte[] body = der(0x30, der(0xA0, der(2, new byte[]{2})), der(2, spec.getSerialNumber().toByteArray()), algorithm, name, validity, name, pair.getPublic().getEncoded());
                Signature signature = Signature.getInstance("SHA256withRSA");
                signature.initSign(pair.getPrivate());
                signature.update(body);
                byte[] encoded = der(0x30, body, algorithm, der(3, new byte[]{0}, signature.sign()));
                Certificate certificate = CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(encoded));
                ENTRIES.put(spec.getKeystoreAlias(), new KeyStore.PrivateKeyEntry(pair.getPrivate(), new Certificate[]{certificate}));
                return pair;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        private static byte[] der(int tag, byte[]... parts) {
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            for (byte[] part : parts) {
                content.writeBytes(part);
            }
            int n = content.size();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.writeBytes(n < 128 ? new byte[]{(byte) tag, (byte) n} : n < 256 ? new byte[]{(byte) tag, (byte) 0x81, (byte) n} : new byte[]{(byte) tag, (byte) 0x82, (byte) (n >> 8), (byte) n});
            out.writeBytes(content.toByteArray());
            return out.toByteArray();
        }
    }
}
