/*
 * Decides whether an SSL certificate chain is trusted by asking, in turn, X.509 trust managers
 * built from the platform's default trust store and, when setKeystore has loaded one, from a user
 * keystore. setKeystore must run before a check for the keystore to count, and a failed load
 * leaves only the default store. Each check clears the shared list of untrusted certificates, and
 * a refused chain fills it so getUntrustedCerts can hand it out until the next check. Trust
 * managers are rebuilt on every check and every getAcceptedIssuers call.
 */
package com.ibm.debug.pdt.engine.internal.dt;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.dstore.core.util.ssl.IDataStoreTrustManager;

/**
 * Trusts the certificates that the default trust store or the keystore set by
 * {@link #setKeystore(String, String)} trusts. The certificates refused by the
 * last check are kept so that the caller can offer them to the user for import.
 */
public class DebugTrustManager implements IDataStoreTrustManager {

    /**
     * Holds the refused chain of the last check and is empty after a check that passed;
     * getUntrustedCerts returns this same list, so callers see later changes.
     */
    private final List<Certificate> fUntrustedCerts = new ArrayList<Certificate>();
    /**
     * Null until setKeystore loads a file, and null again after any call whose location is empty,
     * not a file, or fails to load.
     */
    private KeyStore fKeystore = null;

    public DebugTrustManager() {
    }

    @Override
    public void setKeystore(String keystoreLocation, String keystorePassword) {
        // Cleared first so that a failed or empty call drops a keystore loaded earlier instead of
        // keeping it.
        fKeystore = null;
        if (keystoreLocation == null || keystoreLocation.length() == 0 || !new File(keystoreLocation).isFile()) {
            return;
        }
        try (InputStream in = new FileInputStream(keystoreLocation)) {
            KeyStore keystore = KeyStore.getInstance(KeyStore.getDefaultType());
            // A null password loads the store without an integrity check, as KeyStore.load allows.
            keystore.load(in, keystorePassword == null ? null : keystorePassword.toCharArray());
            // Assigned only after load succeeds, so a partly loaded store is never used.
            fKeystore = keystore;
        } catch (Exception e) {
            // Load errors such as a wrong password, bad format or I/O failure are logged, not
            // thrown; the caller then has no keystore.
            DTPortForwarderLog.log(IStatus.ERROR, e.getMessage(), e);
        }
    }

    @Override
    public List<Certificate> getUntrustedCerts() {
        return fUntrustedCerts;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        check(chain, authType, false);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        check(chain, authType, true);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        List<X509Certificate> issuers = new ArrayList<X509Certificate>();
        for (X509TrustManager tm : getTrustManagers()) {
            // Issuers of the default store come first, then those of the keystore; duplicates are
            // kept.
            issuers.addAll(Arrays.asList(tm.getAcceptedIssuers()));
        }
        return issuers.toArray(new X509Certificate[issuers.size()]);
    }

    /**
     * Passes when one of the trust managers (default trust store, then the set
     * keystore) accepts the chain; otherwise remembers the chain and throws the
     * first refusal.
     */
    private void check(X509Certificate[] chain, String authType, boolean server) throws CertificateException {
        // Cleared up front so that a chain passing now leaves no list from an earlier refusal.
        fUntrustedCerts.clear();
        CertificateException failure = null;
        for (X509TrustManager tm : getTrustManagers()) {
            try {
                if (server) {
                    tm.checkServerTrusted(chain, authType);
                } else {
                    tm.checkClientTrusted(chain, authType);
                }
                // The first acceptance wins: a chain refused by the default store but accepted by
                // the keystore passes, and the default store's exception is dropped.
                return;
            } catch (CertificateException e) {
                if (failure == null) {
                    failure = e;
                }
            }
        }
        if (chain != null) {
            fUntrustedCerts.addAll(Arrays.asList(chain));
        }
        // With no trust managers at all, because both factory setups failed, failure stays null
        // and a generic exception is thrown.
        throw failure != null ? failure : new CertificateException("No trust manager available"); //$NON-NLS-1$
    }

    private List<X509TrustManager> getTrustManagers() {
        List<X509TrustManager> result = new ArrayList<X509TrustManager>();
        // A null KeyStore makes TrustManagerFactory.init use the platform's default trust store.
        addTrustManagers(result, null);
        if (fKeystore != null) {
            addTrustManagers(result, fKeystore);
        }
        return result;
    }

    private static void addTrustManagers(List<X509TrustManager> result, KeyStore keystore) {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(keystore);
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    result.add((X509TrustManager) tm);
                }
            }
        } catch (Exception e) {
            // A factory failure is logged and adds nothing, so the returned list may be empty.
            DTPortForwarderLog.log(IStatus.ERROR, e.getMessage(), e);
        }
    }
}
