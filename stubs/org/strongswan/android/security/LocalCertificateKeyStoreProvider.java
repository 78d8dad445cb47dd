/*
 * Stand-in for the strongSwan Android library's provider of the "LocalCertificateStore" key-store
 * type, which no registry serves. The key stores it makes keep their certificates in one folder.
 */
package org.strongswan.android.security;

import java.io.File;
import java.security.Provider;

public class LocalCertificateKeyStoreProvider extends Provider {
  public static final String NAME = "LocalCertificateKeyStoreProvider";

  public LocalCertificateKeyStoreProvider(File directory) {
    super(NAME, "1.0", "Key store of locally imported CA certificates");
    putService(new Service(this, "KeyStore", "LocalCertificateStore",
        LocalCertificateKeyStoreSpi.class.getName(), null, null) {
      @Override
      public Object newInstance(Object constructorParameter) {
        return new LocalCertificateKeyStoreSpi(directory);
      }
    });
  }
}
