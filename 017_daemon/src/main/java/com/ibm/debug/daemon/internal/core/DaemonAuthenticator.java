/*
 * Runs the client side of a challenge-response exchange on a DaemonSocketConnection: authenticate
 * reads an int length and that many challenge bytes, signs them with the first private key in a
 * keystore opened through DaemonCore.getKeyStore, sends back the length-prefixed signature and
 * reads the engine's int result. Results come back as status codes: 0 success, 1 challenge shorter
 * than 10 bytes, -4 no keystore file or password, -5 keystore, crypto or stream failure during
 * signing, otherwise the engine's nonzero code after the connection is closed. The required flag
 * is separate state that callers set and query.
 */
package com.ibm.debug.daemon.internal.core;

import com.ibm.debug.daemon.DaemonSocketConnection;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Collections;

class DaemonAuthenticator {

	/**
	 * Starts false and is only ever set to true here; authenticate does not read it.
	 */
	private boolean fAuthenticationRequired = false;
	
	private DaemonSocketConnection fConnection;
	
	private String fKeyStoreFile;
	
	/**
	 * Holds Base64 text, decoded again each time authenticate runs.
	 */
	private byte[] fKeyStorePassword;
	
	DaemonAuthenticator(DaemonSocketConnection connection, String keyStoreFile, byte[] fAuthPassword) {
		
		fConnection = connection;
		fKeyStoreFile = keyStoreFile;
		fKeyStorePassword = fAuthPassword;

	
	}
		
	
	public boolean isAuthenticationRequired () {
		
		return fAuthenticationRequired;
	}
	
	
	public void setAuthenticationRequired () {
		
		fAuthenticationRequired = true;
		
	}

	
	public int authenticate() throws IOException {
	
		int retRC = 0;
		/* Authentication challenge (encryption)
		   Packet consists of
		       
		       int rndLen					challenge length
		       
		       byte rndBuf[rndLen]			encryption challenge
		 */
		
		
		/*
		 * Receive the challenge
		 */

		InputStream inputStream = fConnection.getInputStream();
		// An IOException here or in readChallenge is not caught and leaves authenticate.
		int rndLen = new DataInputStream(inputStream).readInt();
		// Any length below 10, negative ones included, returns 1 without reading the challenge or
		// closing the connection.
		if(rndLen < 10)
		{
			if (CoreDaemonPlugin.fLogging)
				CoreDaemonPlugin.log("Authority engine returned rndLen = " + rndLen);  //$NON-NLS-1$
			return 1;
		}
		
		byte rnd[] = readChallenge(inputStream, rndLen);
		

		if ( fKeyStoreFile != null && fKeyStorePassword != null )
		{
			try
			{				
				// Malformed Base64 raises IllegalArgumentException, which none of the catches
				// below handle.
				char[] password = new String (Base64.getDecoder().decode(fKeyStorePassword), StandardCharsets.UTF_8).toCharArray();
				
				// get the keystore to use for authentication
				KeyStore keyStore = DaemonCore.getKeyStore(fKeyStoreFile, password);
				
				if (CoreDaemonPlugin.fLogging)
					CoreDaemonPlugin.log("Authority alias count = " + Collections.list(keyStore.aliases()).size());  //$NON-NLS-1$
				
				// only the first alias in the keystore is used; a keystore with no aliases is a keystore error
				retRC = -5;
				for (String alias : Collections.list(keyStore.aliases()))
				{
					// Get the (client) private key associated with this alias and 
					// the certificate signature algorithm
					PrivateKey priv = (PrivateKey) keyStore.getKey(alias, password);
					X509Certificate cert = (X509Certificate) keyStore.getCertificate(alias);
					// The signature algorithm comes from the certificate, so it matches the key
					// type; a certificate whose algorithm is SHA256withRSA signs the challenge
					// with SHA256withRSA.
					String sigAlg = cert.getSigAlgName();
					
					/*
					 * Sign an authenticate with the private Key
					 */
					Signature sig = Signature.getInstance(sigAlg);
					sig.initSign(priv);
					sig.update(rnd);
					byte rndRetBuf[] = sig.sign();  // results of signature
					
					/*
					 * Send it back
					 */
					DataOutputStream out = new DataOutputStream(fConnection.getOutputStreamBuffer());
					out.writeInt(rndRetBuf.length);
					// endWrite runs only after both the length and the signature are in the
					// buffer.
					fConnection.getOutputStreamBuffer().write(rndRetBuf);
					fConnection.endWrite();
					
					int rc = new DataInputStream(inputStream).readInt();
					
					if (CoreDaemonPlugin.fLogging)
						CoreDaemonPlugin.log("Authority engine check rc = " + rc);  //$NON-NLS-1$

					// Both branches break, so at most one signature is sent per call.
					if ( rc == 0 )	// Authentication succeeded
					{
						retRC = 0;
						break;
					}
					else
					{
						// Authentication failed, so close the connection and return the engine's code
						retRC = rc;
						fConnection.close();
						break;
					}
					
				}						
			}
			catch (KeyStoreException e)
			{
				if (CoreDaemonPlugin.fLogging)
					CoreDaemonPlugin.log("Authority exception", e);  //$NON-NLS-1$
				retRC = -5;
			}
			catch (NoSuchAlgorithmException e)
			{
				if (CoreDaemonPlugin.fLogging)
					CoreDaemonPlugin.log("Authority exception", e);  //$NON-NLS-1$
				retRC = -5;
			}
			catch (CertificateException e)
			{
				if (CoreDaemonPlugin.fLogging)
					CoreDaemonPlugin.log("Authority exception", e);  //$NON-NLS-1$
				retRC = -5;
			}
			catch (IOException e)
			{
				if (CoreDaemonPlugin.fLogging)
					CoreDaemonPlugin.log("Authority exception", e);  //$NON-NLS-1$
				retRC = -5;
			}
			catch (UnrecoverableKeyException e)
			{
				if (CoreDaemonPlugin.fLogging)
					CoreDaemonPlugin.log("Authority exception", e);  //$NON-NLS-1$
				retRC = -5;
			}
			catch (InvalidKeyException e)
			{
				if (CoreDaemonPlugin.fLogging)
					CoreDaemonPlugin.log("Authority exception", e);  //$NON-NLS-1$
				retRC = -5;
			}
			catch (SignatureException e)
			{
				if (CoreDaemonPlugin.fLogging)
					CoreDaemonPlugin.log("Authority exception", e);  //$NON-NLS-1$
				retRC = -5;
			}
		}
		else 
		{
			if (CoreDaemonPlugin.fLogging)
				CoreDaemonPlugin.log("Authority keystore error " + (fKeyStoreFile == null) + "  " + (fKeyStorePassword == null));  //$NON-NLS-1$ //$NON-NLS-2$
			retRC = -4;
		}

		return retRC;
	}
	
	/*
	 * Reads exactly length bytes, growing the buffer only as data arrives.
	 */
	private static byte[] readChallenge(InputStream in, int length) throws IOException {
		// Allocation is capped at 8192 bytes, so a large announced length costs memory only as
		// bytes arrive; for 20000 the loop reads at most 8192, 8192 and 3616 bytes.
		int chunk = Math.min(length, 8192);
		ByteArrayOutputStream out = new ByteArrayOutputStream(chunk);
		byte[] buf = new byte[chunk];
		int remaining = length;
		while (remaining > 0) {
			int n = in.read(buf, 0, Math.min(remaining, buf.length));
			// A stream that ends early throws EOFException instead of yielding a short array.
			if (n < 0)
				throw new EOFException();
			out.write(buf, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}
	
}
