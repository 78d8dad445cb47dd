/*
 * Stand-in for the strongSwan Android library's TrustedCertificateManager, which no registry
 * serves: loads the CA certificates of the "LocalCertificateStore" key store once, until reset.
 */
package org.strongswan.android.logic;

import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Hashtable;

public class TrustedCertificateManager {
  public enum TrustedCertificateSource {
    LOCAL
  }

  private static final TrustedCertificateManager INSTANCE = new TrustedCertificateManager();
  private Hashtable<String, X509Certificate> mLocalCerts;

  private TrustedCertificateManager() {
  }

  public static TrustedCertificateManager getInstance() {
    return INSTANCE;
  }

  /**
   * Reads the key store unless it was read since the last reset; a store that cannot be read
   * gives no certificates.
   */
  public synchronized TrustedCertificateManager load() {
    if (mLocalCerts == null) {
      mLocalCerts = new Hashtable<>();
      try {
        KeyStore store = KeyStore.getInstance("LocalCertificateStore");
        store.load(null, null);
        for (String alias : Collections.list(store.aliases())) {
          Certificate cert = store.getCertificate(alias);
          if (cert instanceof X509Certificate) {
            mLocalCerts.put(alias, (X509Certificate) cert);
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return this;
  }

  public synchronized void reset() {
    mLocalCerts = null;
  }

  public synchronized Hashtable<String, X509Certificate> getCACertificates(
      TrustedCertificateSource source) {
    return new Hashtable<>(mLocalCerts);
  }
}
