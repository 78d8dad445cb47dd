/*
 * Stand-in for the strongSwan Android library's LocalCertificateStore key store, which no registry
 * serves: one DER file per certificate entry in a folder, named by its alias. A null alias gets
 * "local:" and the SHA-1 of the certificate. Keys are not kept.
 */
package org.strongswan.android.security;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.security.Key;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;

/**
 * Keeps no state beyond a "certificates" subfolder of the given folder: every lookup, count and
 * listing reads the file system afresh and writes go straight to disk, so the empty load and store
 * leave nothing to restore or flush, and any file placed there counts as a certificate entry.
 */
public class LocalCertificateKeyStoreSpi extends KeyStoreSpi {
  private final File mDirectory;

  public LocalCertificateKeyStoreSpi(File directory) {
    mDirectory = new File(directory, "certificates");
  }

  private File file(String alias) {
    return new File(mDirectory, alias);
  }

  @Override
  public Certificate engineGetCertificate(String alias) {
    try (InputStream in = new FileInputStream(file(alias))) {
      return CertificateFactory.getInstance("X.509").generateCertificate(in);
    } catch (IOException | CertificateException e) {
      return null;
    }
  }

  @Override
  public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
    try {
      if (alias == null) {
        StringBuilder hash = new StringBuilder("local:");
        for (byte b : MessageDigest.getInstance("SHA-1").digest(cert.getEncoded())) {
          hash.append(String.format("%02x", b));
        }
        alias = hash.toString();
      }
      mDirectory.mkdirs();
      Files.write(file(alias).toPath(), cert.getEncoded());
    } catch (Exception e) {
      throw new KeyStoreException(e);
    }
  }

  @Override
  public void engineDeleteEntry(String alias) {
    file(alias).delete();
  }

  @Override
  public Enumeration<String> engineAliases() {
    String[] names = mDirectory.list();
    return Collections.enumeration(names == null ? Collections.emptyList() : Arrays.asList(names));
  }

  @Override
  public boolean engineContainsAlias(String alias) {
    return file(alias).exists();
  }

  @Override
  public int engineSize() {
    return Collections.list(engineAliases()).size();
  }

  @Override
  public boolean engineIsCertificateEntry(String alias) {
    return engineContainsAlias(alias);
  }

  @Override
  public String engineGetCertificateAlias(Certificate cert) {
    return null;
  }

  @Override
  public Date engineGetCreationDate(String alias) {
    return null;
  }

  @Override
  public void engineLoad(InputStream stream, char[] password) {
  }

  @Override
  public Key engineGetKey(String alias, char[] password) {
    return null;
  }

  @Override
  public Certificate[] engineGetCertificateChain(String alias) {
    return null;
  }

  @Override
  public boolean engineIsKeyEntry(String alias) {
    return false;
  }

  @Override
  public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain)
      throws KeyStoreException {
    throw new KeyStoreException("Only certificates are kept");
  }

  @Override
  public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain)
      throws KeyStoreException {
    throw new KeyStoreException("Only certificates are kept");
  }

  @Override
  public void engineStore(OutputStream stream, char[] password) {
  }
}
