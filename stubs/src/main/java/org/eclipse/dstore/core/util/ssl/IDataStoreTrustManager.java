// Stand-in for the Remote System Explorer DataStore's IDataStoreTrustManager (outside code, not on any registry): only the members this program calls.
package org.eclipse.dstore.core.util.ssl;

import java.security.cert.Certificate;
import java.util.List;

import javax.net.ssl.X509TrustManager;

/**
 * A trust manager that can be given a keystore to trust and that remembers the certificates
 * it refused during the last check.
 */
public interface IDataStoreTrustManager extends X509TrustManager {

	/** Sets the keystore whose certificates are trusted besides the default ones. */
	void setKeystore(String keystoreLocation, String keystorePassword);

	/** The certificates refused by the last check (empty when the last check passed). */
	List<Certificate> getUntrustedCerts();
}
