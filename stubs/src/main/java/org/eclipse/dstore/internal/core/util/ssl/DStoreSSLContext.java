// Stand-in for the Remote System Explorer DataStore's DStoreSSLContext (outside code, not on any registry): only the members this program calls.
package org.eclipse.dstore.internal.core.util.ssl;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.eclipse.dstore.core.util.ssl.IDataStoreTrustManager;

public class DStoreSSLContext {

	/**
	 * Builds a client TLS context that trusts through the given trust manager, and that presents
	 * the keys of the given keystore when one is named and exists.
	 */
	public static SSLContext getClientSSLContext(String keystoreLocation, String keystorePassword,
			IDataStoreTrustManager trustManager) throws Exception {
		KeyManager[] keyManagers = null;
		if (trustManager != null) {
			trustManager.setKeystore(keystoreLocation, keystorePassword);
		}
		if (keystoreLocation != null && keystoreLocation.length() > 0 && new File(keystoreLocation).isFile()) {
			char[] password = keystorePassword == null ? new char[0] : keystorePassword.toCharArray();
			KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
			try (InputStream in = new FileInputStream(keystoreLocation)) {
				keyStore.load(in, password);
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keyStore, password);
			keyManagers = kmf.getKeyManagers();
		}
		SSLContext context = SSLContext.getInstance("TLS"); //$NON-NLS-1$
		context.init(keyManagers, trustManager == null ? null : new TrustManager[] { trustManager }, null);
		return context;
	}
}
