/*
 * STAND-IN for the Android Keystore. Robolectric has no "AndroidKeyStore" security provider, so
 * Jetpack Security's MasterKey and Tink (behind EncryptedSharedPreferences, used by the app's
 * EncryptedTokenStore) cannot create or load their master key. This small java.security provider
 * offers the two types they use - KeyStore "AndroidKeyStore" and KeyGenerator "AES" - and keeps the
 * generated AES keys in process memory; encryption itself runs in the JDK's own AES/GCM. It is not
 * hardware-backed and its keys are lost when the process ends. {@link #installIfMissing()} adds it
 * only when no "AndroidKeyStore" provider exists, so on a device the real Keystore is untouched.
 */
package com.dorbera.stubs.keystore;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public final class AndroidKeyStoreStandIn extends Provider {
  public static final String NAME = "AndroidKeyStore";

  /** Keys by alias, shared by every KeyStore instance of this provider. */
  private static final Map<String, Entry> KEYS = new ConcurrentHashMap<>();

  private AndroidKeyStoreStandIn() {
    super(NAME, "1.0", "Stand-in for the Android Keystore (in-memory AES keys)");
    putService(new Service(this, "KeyStore", NAME, StandInKeyStore.class.getName(), null, null) {
      @Override
      public Object newInstance(Object constructorParameter) {
        return new StandInKeyStore();
      }
    });
    putService(new Service(this, "KeyGenerator", "AES", StandInKeyGenerator.class.getName(), null, null) {
      @Override
      public Object newInstance(Object constructorParameter) {
        return new StandInKeyGenerator();
      }
    });
  }

  /** Adds the stand-in when the platform offers no "AndroidKeyStore" provider. */
  public static synchronized void installIfMissing() {
    if (Security.getProvider(NAME) == null) {
      Security.addProvider(new AndroidKeyStoreStandIn());
    }
  }

  private static final class Entry {
    final SecretKey key;
    final Date created = new Date();

    Entry(SecretKey key) {
      this.key = key;
    }
  }

  /** Secret-key entries only, as the Keystore holds them for MasterKey and Tink. */
  static final class StandInKeyStore extends KeyStoreSpi {
    @Override
    public Key engineGetKey(String alias, char[] password) {
      Entry entry = KEYS.get(alias);
      return entry == null ? null : entry.key;
    }

    @Override
    public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protection) {
      // Keystore entries carry no password.
      Entry entry = KEYS.get(alias);
      return entry == null ? null : new KeyStore.SecretKeyEntry(entry.key);
    }

    @Override
    public Certificate[] engineGetCertificateChain(String alias) {
      return null;
    }

    @Override
    public Certificate engineGetCertificate(String alias) {
      return null;
    }

    @Override
    public Date engineGetCreationDate(String alias) {
      Entry entry = KEYS.get(alias);
      return entry == null ? null : entry.created;
    }

    @Override
    public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain)
        throws KeyStoreException {
      if (!(key instanceof SecretKey)) throw new KeyStoreException("Only secret keys are supported");
      KEYS.put(alias, new Entry((SecretKey) key));
    }

    @Override
    public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
      throw new KeyStoreException("Encoded key entries are not supported");
    }

    @Override
    public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
      throw new KeyStoreException("Certificate entries are not supported");
    }

    @Override
    public void engineDeleteEntry(String alias) {
      KEYS.remove(alias);
    }

    @Override
    public Enumeration<String> engineAliases() {
      return Collections.enumeration(KEYS.keySet());
    }

    @Override
    public boolean engineContainsAlias(String alias) {
      return KEYS.containsKey(alias);
    }

    @Override
    public int engineSize() {
      return KEYS.size();
    }

    @Override
    public boolean engineIsKeyEntry(String alias) {
      return KEYS.containsKey(alias);
    }

    @Override
    public boolean engineIsCertificateEntry(String alias) {
      return false;
    }

    @Override
    public String engineGetCertificateAlias(Certificate cert) {
      return null;
    }

    @Override
    public void engineStore(OutputStream stream, char[] password) {
      // Nothing to write: the entries live in memory.
    }

    @Override
    public void engineLoad(InputStream stream, char[] password) {
      // Nothing to read: the entries live in memory.
    }
  }

  /**
   * Generates an AES key under the alias of the KeyGenParameterSpec it is initialised with. The
   * spec is read reflectively, so this class needs no Android types.
   */
  static final class StandInKeyGenerator extends KeyGeneratorSpi {
    private String alias;
    private int keySizeBits = 256;
    private SecureRandom random = new SecureRandom();

    @Override
    protected void engineInit(SecureRandom random) {
      throw new IllegalStateException("A KeyGenParameterSpec is required");
    }

    @Override
    protected void engineInit(AlgorithmParameterSpec params, SecureRandom random)
        throws InvalidAlgorithmParameterException {
      try {
        Method getAlias = params.getClass().getMethod("getKeystoreAlias");
        Method getKeySize = params.getClass().getMethod("getKeySize");
        alias = (String) getAlias.invoke(params);
        int size = (Integer) getKeySize.invoke(params);
        if (size > 0) keySizeBits = size;
      } catch (ReflectiveOperationException e) {
        throw new InvalidAlgorithmParameterException("Expected a KeyGenParameterSpec", e);
      }
      if (alias == null || alias.isEmpty()) throw new InvalidAlgorithmParameterException("No key alias");
      if (random != null) this.random = random;
    }

    @Override
    protected void engineInit(int keySize, SecureRandom random) {
      throw new IllegalStateException("A KeyGenParameterSpec is required");
    }

    @Override
    protected SecretKey engineGenerateKey() {
      if (alias == null) throw new IllegalStateException("Not initialised");
      byte[] bytes = new byte[keySizeBits / 8];
      random.nextBytes(bytes);
      SecretKey key = new SecretKeySpec(bytes, "AES");
      KEYS.put(alias, new Entry(key));
      return key;
    }
  }
}
