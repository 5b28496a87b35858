/*
 * Builds TLS socket factories whose trust decisions come from a JKS keystore file in the plugin's
 * state location. The file is created empty if it is missing. One shared trust manager delegates
 * each check to a PKIX manager built from that keystore; when a check fails, it records which
 * certificates of the rejected chain match nothing in the keystore before rethrowing.
 * importCertificates(host) offers those recorded certificates to the user in a wizard. The
 * protected overload writes certificates under aliases derived from the host. The hostname
 * verifier also accepts a peer whose leaf certificate was stored under such an alias.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ccaas.security;

import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.CCResultViewMessages;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.Labels;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultsViewPlugin;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.util.CCWizardDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509ExtendedTrustManager;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Display;

public class CCSSecurityUtils {
	
	/**
	 * Passed to TrustManagerFactory.getInstance as the trust algorithm, not used as a keystore
	 * type.
	 */
	private static final String KEYSTORE_TYPE_PKIX = "PKIX"; //$NON-NLS-1$

	
	private static final String KEYSTORE_TYPE_JKS = "JKS"; //$NON-NLS-1$
	
	/**
	 * Resolved against the plugin state location by getKeyStoreFile.
	 */
	private static final String CCS_KEYSTORE_FILENAME = "CCSkeystore.dat"; //$NON-NLS-1$
	
	/**
	 * Created lazily by getTrustManager and shared by every socket factory this class returns, so
	 * the untrusted list reflects the most recent failed check from any connection.
	 */
	private static CCSTrustManager fTrustManager = null ;
	private static class CCSTrustManager extends X509ExtendedTrustManager 
	{
		private X509ExtendedTrustManager fPKIXTrustManager;
		private KeyStore fKeyStore;
		/**
		 * Cleared and refilled on each failed check, so it only ever holds certificates from the
		 * last rejected chain; getUntrustedCerts hands out this same list.
		 */
		private List<Certificate> fUntrustedCertificates = new ArrayList<Certificate>();	

		public CCSTrustManager() 
		{		
		}
		
		/**
		 * Both parameters go unused; the keystore always comes from getKeyStore, which rereads the
		 * file, so calling this again picks up newly imported certificates.
		 */
		public void setKeystore(String fileName, String password)
		{
			try
			{
				fKeyStore = getKeyStore();
				if (fKeyStore != null)
				{
					TrustManagerFactory tmf = TrustManagerFactory.getInstance(KEYSTORE_TYPE_PKIX);
					tmf.init(fKeyStore);
					TrustManager[] tms = tmf.getTrustManagers();
					// Keeps the first X509ExtendedTrustManager the factory offers; the SSLEngine
					// and Socket overloads below need that type.
					for (int i = 0; i < tms.length; i++) 
					{
						TrustManager tm = tms[i];
						if (tm instanceof X509ExtendedTrustManager)
						{
							fPKIXTrustManager = (X509ExtendedTrustManager)tm;
							break;
						}
					}				
				}		
				// A manager found by an earlier call stays in place if this call finds none, so
				// the field is null only until one call succeeds.
				if (fPKIXTrustManager == null)
				{
					ResultsViewPlugin.log(IStatus.ERROR, "Cannot find a PKIX trust manager"); //$NON-NLS-1$				
				}

			}
			catch (Exception ex)
			{
				ResultsViewPlugin.log(ex);
			}
		}
		
		public List<Certificate> getUntrustedCerts()
		{
			return fUntrustedCertificates;
		}
		
		@Override
		public void checkClientTrusted(X509Certificate[] chain,
				String authType) throws CertificateException {
			if (fPKIXTrustManager != null)
			{
				try
				{
					fPKIXTrustManager.checkClientTrusted(chain, authType);
				}
				catch(Exception ex)
				{
					computeUntrustedCertificates(chain);
					throw ex;
				}
			}
			else
				throw new CertificateException();	
		}
		/**
		 * Each check method follows one pattern: delegate to PKIX, and on failure record the
		 * untrusted certificates and rethrow, so the handshake still fails. With no PKIX manager,
		 * every chain is rejected.
		 */
		@Override
		public void checkServerTrusted(X509Certificate[] chain,
				String authType) throws CertificateException {
			if (fPKIXTrustManager != null)
			{
				try
				{
					fPKIXTrustManager.checkServerTrusted(chain, authType);
				}
				catch(Exception ex)
				{
					computeUntrustedCertificates(chain);
					throw ex;
				}
			}
			else
				throw new CertificateException();
 
		}
		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return null;
		}
		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType,
				Socket socket) throws CertificateException {
			if (fPKIXTrustManager != null)
			{
				try
				{
					fPKIXTrustManager.checkClientTrusted(chain, authType, socket);
				}
				catch(Exception ex)
				{
					computeUntrustedCertificates(chain);
					throw ex;
				}
			}
			else
				throw new CertificateException();
		}
		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType,
				SSLEngine engine) throws CertificateException {
			if (fPKIXTrustManager != null)
			{
				try
				{
					fPKIXTrustManager.checkClientTrusted(chain, authType, engine);
				}
				catch(Exception ex)
				{
					computeUntrustedCertificates(chain);
					throw ex;
				}
			}
			else
				throw new CertificateException();
		}
		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType,
				Socket socket) throws CertificateException {

			if (fPKIXTrustManager != null)
			{
				try
				{
					fPKIXTrustManager.checkServerTrusted(chain, authType, socket);
				}
				catch(Exception ex)
				{
					computeUntrustedCertificates(chain);
					throw ex;
				}
			}
			else
				throw new CertificateException();
				
		}
		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType,
				SSLEngine engine) throws CertificateException 
		{
			if (fPKIXTrustManager != null)
			{
				try
				{					
					fPKIXTrustManager.checkServerTrusted(chain, authType, engine);
				}
				catch(Exception ex)
				{
					computeUntrustedCertificates(chain);
					throw ex;
				}
			}
			else
				throw new CertificateException();				
		}
		
		/**
		 * Rebuilds the untrusted list from one chain by comparing each chain certificate against
		 * every X509 certificate currently in the keystore.
		 */
		private void computeUntrustedCertificates(X509Certificate[] certs)
		{
			fUntrustedCertificates.clear();
			List<X509Certificate> trustedCerts = new ArrayList<X509Certificate>();
			try {
				for(Enumeration<String> aliases = fKeyStore.aliases(); aliases.hasMoreElements();) {

					String alias = aliases.nextElement();
					Certificate aCert = fKeyStore.getCertificate(alias);					
					if (aCert instanceof X509Certificate)
					{
						trustedCerts.add((X509Certificate)aCert);
					}
				}
			} catch (KeyStoreException ex) {
				ResultsViewPlugin.log(ex);
			}	
			
			
			for (int i = 0; i < certs.length; i++) 
			{
				boolean foundMatch = false;
				X509Certificate cert = certs[i];					
				for (int j = 0; j < trustedCerts.size() && !foundMatch; j++)
				{
					X509Certificate tCert = trustedCerts.get(j);
					// A chain certificate counts as trusted if it is the very same object as a
					// keystore certificate. Otherwise it counts if it verifies against that
					// certificate's public key and both encodings have equal length. Any exception
					// from verify just means no match.
					if (cert == tCert)
						foundMatch = true;
					else
					{
						try {
							PublicKey pk = tCert.getPublicKey();						
							cert.verify(pk);
							int inLength = cert.getEncoded().length;
							int exLength = tCert.getEncoded().length;
							foundMatch = (inLength == exLength);			
						}
						catch(Exception e)
						{
						}
					}
				}
				// Certificates with no match are recorded in chain order, leaf first as the TLS
				// chain supplies them.
				if (!foundMatch)
					fUntrustedCertificates.add(cert);

			}
				
		}
	}
	
	private static String getKeyStorePassword()
	{
		return "KEYSTORE_PASSWORD_PLACEHOLDER"; //$NON-NLS-1$
	}
	
	/**
	 * Lives under the plugin's state location, so each workspace has its own keystore.
	 */
	static File getKeyStoreFile()
	{
		IPath location = ResultsViewPlugin.getDefault().getStateLocation();
		return location.append(CCS_KEYSTORE_FILENAME).toFile();	
	}

	/**
	 * Loads the keystore file if it exists and is non-empty. Otherwise it writes a freshly
	 * initialised empty keystore to the file, so later loads succeed. Errors are logged; null
	 * comes back only if the JKS type is unavailable, otherwise the KeyStore object is returned
	 * even when loading failed.
	 */
	protected static KeyStore getKeyStore() {
		
		File keyStoreFile = getKeyStoreFile();
		
		KeyStore keyStore = null;

		try {
			keyStore = KeyStore.getInstance(KEYSTORE_TYPE_JKS);
			if (keyStoreFile.exists() && keyStoreFile.length() > 0)
		    {				
				try (FileInputStream ks = new FileInputStream(keyStoreFile)) 
				{
					keyStore.load(ks, getKeyStorePassword().toCharArray());
				}
		    }
			else
			{
				try (FileOutputStream ks = new FileOutputStream(getKeyStoreFile())) 
				{
					keyStore.load(null, getKeyStorePassword().toCharArray()); // MUST BE CALLED FIRST
					keyStore.store(ks, getKeyStorePassword().toCharArray());	
				}
			}
		} catch (KeyStoreException | NoSuchAlgorithmException | CertificateException | IOException e) 
		{
			ResultsViewPlugin.log(e);
		}
		
		return keyStore;
	}
	
	private static CCSTrustManager getTrustManager()
	{
		if (fTrustManager == null)
			fTrustManager = new CCSTrustManager(); 
		return fTrustManager;
	}

	/**
	 * Any exception yields null instead of a factory, as does a null keystore. Each call reloads
	 * the keystore, so certificates imported since the previous call are trusted by the new
	 * factory.
	 */
	public static SSLSocketFactory getSocketFactory()  {
		try {
			KeyStore keyStore = getKeyStore();
			if (keyStore == null)
				return null;

			SSLContext sslcontext = SSLContext.getInstance("TLS"); //$NON-NLS-1$

			TrustManagerFactory factory = TrustManagerFactory.getInstance(KEYSTORE_TYPE_PKIX);
			factory.init(keyStore);


			// Must run before sslcontext.init, so that the shared manager's PKIX delegate reflects
			// the current keystore contents.
			getTrustManager().setKeystore(getKeyStorePassword(), getKeyStorePassword());
			sslcontext.init(null, new TrustManager[] {getTrustManager()},
					new SecureRandom());
			return sslcontext.getSocketFactory();
		}
		catch(Exception e)
		{
			return null;
		}
	}

	/**
	 * After deletion, the next getKeyStore call recreates an empty file. An error dialog appears
	 * only when the file exists and cannot be removed.
	 */
	public static void deleteKeyStore() 
	{
		File keyStoreFile = getKeyStoreFile();
		if (keyStoreFile.exists() && !keyStoreFile.delete())
			MessageDialog.openError(null, Labels.ExportCCZipWizardPage_Error, CCResultViewMessages.CRRDG9315);
	}

	/**
	 * Returns true when the last failed check recorded nothing, so callers can treat that as
	 * nothing to import. Otherwise it returns whether the wizard was closed with OK.
	 */
	public static boolean importCertificates(String host) 
	{

		List<Certificate> certificates = getTrustManager().getUntrustedCerts();				
		if (certificates != null && certificates.size() > 0)
		{
			Wizard importWizard = new CCSCertificateWizard( host, certificates);
			// Display.getCurrent() is non-null only on the SWT UI thread, so this must be called
			// from there.
			CCWizardDialog dialog = new CCWizardDialog(Display.getCurrent().getActiveShell(), importWizard);			
			if (dialog.open() == Window.OK) {
				return true;
			}
			return false; 
		
		}
		return true;
	}
	
	/**
	 * Counts existing aliases that start with the host, case-insensitively, and appends count plus
	 * one. For host "srv" with aliases "srv1", "srv1_1" and "other", count is 2, giving "srv3". On
	 * any error, the bare host name is returned.
	 */
	private static String getAlias(String host)
	{
		String alias = host;
		
        try 
        {
            int count = 0;
        	KeyStore keyStore = CCSSecurityUtils.getKeyStore();
         	Enumeration<String> aliases = keyStore.aliases();
        	while(aliases.hasMoreElements()) 
        	{ 
        		String existingalias = aliases.nextElement();
        		if (existingalias.toLowerCase().startsWith(host.toLowerCase()))
        			count++;
        	}
        	count++;
        	
        	alias = host + count;
        	
        }
        catch (Exception e) {}
		return alias;
	}

	/**
	 * Stores the certificates under the derived alias and rewrites the whole keystore file.
	 * Returns false on any keystore or I/O error.
	 */
	protected static boolean importCertificates(List<Certificate> certificates, String host) 
	{	
      	// create the alias
      	final String alias = getAlias(host);
		
        KeyStore keyStore = CCSSecurityUtils.getKeyStore();
       
        try 
        {
			int index = 0;
			for(Certificate aCert : certificates) 
			{
				try {
					// The first certificate gets the bare alias, later ones get a numbered suffix:
					// "srv3", "srv3_1", "srv3_2" for three certificates.
					String certAlias = (index == 0) ? alias : alias + "_" + index; //$NON-NLS-1$
					index++;
					keyStore.setCertificateEntry(certAlias, aCert);
				} catch (KeyStoreException e) {
					ResultsViewPlugin.log(e);
					return false;
				}
			}
			// An empty keystore at this point means nothing was stored, so the file is deleted and
			// getKeyStore will recreate it empty.
			if ( keyStore.size() == 0 )
			{
				File file = getKeyStoreFile();
				file.delete();
				return false;
			}
			// Opening the stream truncates the file, so it is rewritten from the in-memory
			// keystore including every earlier entry.
			try (FileOutputStream ks = new FileOutputStream(getKeyStoreFile()))
			{
				try 
				{
					keyStore.store(ks,  getKeyStorePassword().toCharArray());	
				} 
				catch (NoSuchAlgorithmException  | CertificateException  e1) 
				{
					ResultsViewPlugin.log(e1);
					return false;
				}
				return true;
			}
		} 
        catch (KeyStoreException e) 
        {
			ResultsViewPlugin.log(e);
			return false;
		}  	
        catch (FileNotFoundException e) 
        {
			ResultsViewPlugin.log(e);
			return false; 
		} 
        catch (IOException e) 
        {
			ResultsViewPlugin.log(e);
			return false; 
		} 
	}
	
	
	// Host names are checked by the platform default verifier; a certificate that was
	// imported for the given host is also accepted for that host.
	public static HostnameVerifier getHostNameVerifier()
	{
		// Captured once, when the verifier is created, so later changes to the default verifier do
		// not affect it.
		final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
		return new HostnameVerifier() {
			@Override
			public boolean verify(String hostname, SSLSession session) {
				if (defaultVerifier.verify(hostname, session))
					return true;
				return isImportedForHost(hostname, session);
			}
		};
	}

	/**
	 * Returns false on any exception, including a session whose peer is not verified, and when the
	 * host, peer certificates or keystore are missing.
	 */
	private static boolean isImportedForHost(String host, SSLSession session)
	{
		try
		{
			Certificate[] peerCerts = session.getPeerCertificates();
			KeyStore keyStore = getKeyStore();
			if (host == null || peerCerts == null || keyStore == null)
				return false;
			String prefix = host.toLowerCase();
			for (Enumeration<String> aliases = keyStore.aliases(); aliases.hasMoreElements();)
			{
				String alias = aliases.nextElement().toLowerCase();
				// Accepts only aliases made of the host followed by digits, matching the first
				// entry of each import. With host "srv", "srv3" is checked but "srv3_1" and "srvx"
				// are skipped.
				if (!alias.startsWith(prefix) || !alias.substring(prefix.length()).matches("\\d+")) //$NON-NLS-1$
					continue;
				Certificate stored = keyStore.getCertificate(alias);
				if (stored == null)
					continue;
				// Only the peer's own certificate counts, so an imported issuer does not vouch
				// for other hosts.
				if (peerCerts.length > 0 && stored.equals(peerCerts[0]))
					return true;
			}
		}
		catch (Exception e) {}
		return false;
	}

	
}
