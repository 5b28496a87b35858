/*
 * Wraps the X509 trust manager that the default TrustManagerFactory builds from a keystore file,
 * and creates an empty keystore on first use. When a server chain fails the wrapped check and
 * self-signed certificates are accepted, the first certificate must verify against its own key. It
 * is then added to the keystore and written back, and the wrapped manager is rebuilt before the
 * check runs again.
 */
package com.ibm.debug.clip.internal.cadp;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.UUID;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.eclipse.osgi.util.NLS;

public class CLIPTrustManager implements X509TrustManager {
	protected String fKeyStorePath;
	protected char[] fKeyStorePassword;
	protected boolean fAcceptSelfSignedCerts;

	/**
	 * Created in a field initializer, so its KeyStoreException is why the constructor must declare
	 * throws Exception.
	 */
	protected KeyStore fKeyStore = KeyStore.getInstance(KeyStore.getDefaultType());
	protected X509TrustManager fTrustManager;

	public CLIPTrustManager(String keyStorePath, String keyStorePasswd,  boolean acceptSelfSignedCerts) throws Exception{
		fKeyStorePath = keyStorePath;
		fKeyStorePassword = keyStorePasswd.toCharArray();
		fAcceptSelfSignedCerts = acceptSelfSignedCerts;
		loadFromFile();
	}


	public X509Certificate[] getAcceptedIssuers() {
		return this.fTrustManager.getAcceptedIssuers();
	}

	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		this.fTrustManager.checkClientTrusted(chain, authType);
	}

	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		try{
			this.fTrustManager.checkServerTrusted(chain, authType);
		}catch (Exception e) {
			try{
				if (fAcceptSelfSignedCerts)		{
					// Throws unless the first certificate verifies against its own public key, so
					// only a self-signed one is stored; any failure is printed below.
					chain[0].verify(chain[0].getPublicKey());
					System.out.println(NLS.bind(CADPMessages.Accepting_Cert, chain[0].getIssuerX500Principal().getName()));
					this.saveCertToFile(chain[0]);
				}
				else	
					System.out.println(NLS.bind(CADPMessages.Not_Accepting_Cert, "-acceptselfsignedcerts", chain[0].toString()));
					
			}catch (Exception e1) {e1.printStackTrace(System.err);};
			// Runs again with the manager that saveCertToFile may have rebuilt; a chain that is
			// still untrusted throws its CertificateException to the caller.
			this.fTrustManager.checkServerTrusted(chain, authType);
		}
	}

	private void loadFromFile() throws Exception {
		//load or create keystore
		try {
			// Opening and closing only tests that the file exists; a missing file gets an empty
			// keystore stored with the password.
			new FileInputStream(fKeyStorePath).close();
		} catch (FileNotFoundException e) {
			//keystore does not exist. Create one!
			fKeyStore.load(null);
			FileOutputStream out = new FileOutputStream(fKeyStorePath);
			try { fKeyStore.store(out, fKeyStorePassword); } finally { out.close(); }
		}

		FileInputStream in = new FileInputStream(fKeyStorePath);
		try { fKeyStore.load(in, fKeyStorePassword); } finally { in.close(); }
		TrustManagerFactory factory = TrustManagerFactory.
				getInstance(TrustManagerFactory.getDefaultAlgorithm());
		factory.init(fKeyStore);
		TrustManager[] mgrs = factory.getTrustManagers();
		
		// Only the first X509TrustManager from the factory is kept.
		for (TrustManager mgr : mgrs)
			if (mgr instanceof X509TrustManager){
				this.fTrustManager = (X509TrustManager) mgr;
				break;
			}
	}

	private void saveCertToFile(Certificate certificate) throws Exception {
		fKeyStore.setCertificateEntry(UUID.randomUUID().toString(), certificate);
		FileOutputStream out = new FileOutputStream(fKeyStorePath);
		try { fKeyStore.store(out, fKeyStorePassword); } finally { out.close(); }
		//Refresh the TrustManager
		this.loadFromFile();
	}
}
