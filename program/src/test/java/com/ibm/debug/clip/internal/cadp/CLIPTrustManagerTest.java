/*
 * Checks how the trust manager treats server certificate chains when self-signed certificates may
 * be accepted. Certificates are held as base64 text, wrapped in PEM markers and parsed by the
 * standard X.509 certificate factory. The test starts from a key store path with no file behind
 * it. It offers the leaf with its issuer, then the issuer alone, and finally checks the issuer
 * with a second manager that does not accept self-signed certificates but uses the same key store.
 */
package com.ibm.debug.clip.internal.cadp;

import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.junit.Test;

/**
 * With -acceptselfsignedcerts the CICS web interface may present a self-signed certificate, which is then kept in
 * the key store; a certificate issued by an unknown CA stays untrusted.
 */
public class CLIPTrustManagerTest {

	/**
	 * Used as the issuer of LEAF, and on its own as the self-signed certificate.
	 */
	private static final String CA =
			"MIIBTjCB9aADAgECAgkAtMH/Uk51FS8wCgYIKoZIzj0EAwIwEjEQMA4GA1UEAxMH"
			+ "VGVzdC1DQTAgFw0wMDAxMDExMTQyMzRaGA8yMTQ3MTEwNjExNDIzNFowEjEQMA4G"
			+ "A1UEAxMHVGVzdC1DQTBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABABiNpr7972S"
			+ "2JYif9tWZswSBv5Di6Il0EjIFazC/pnz7BI7zU1lsPf4Dcr5WVnxcS22iTJaVY/s"
			+ "EMMcuqxCUoGjMjAwMB0GA1UdDgQWBBTizrCnpM0gcbiNCL6t8Y+9oBG6gDAPBgNV"
			+ "HRMBAf8EBTADAQH/MAoGCCqGSM49BAMCA0gAMEUCIF6C6r1aLWV2VvrGlCXWQ7bv"
			+ "yNWm/VOsaPL5JvsUU3BLAiEAhmBiuOLbJqN6EMmLRKYJP9YSe18MRWa3M2N/y/dk"
			+ "LI8=";

	/** Issued by CA to localhost. */
	private static final String LEAF =
			"MIIBYTCCAQagAwIBAgIIf6YRbNPJFS0wCgYIKoZIzj0EAwIwEjEQMA4GA1UEAxMH"
			+ "VGVzdC1DQTAgFw0wMDAxMDExMTQyMzZaGA8yMTQ3MTEwNjExNDIzNlowFDESMBAG"
			+ "A1UEAxMJbG9jYWxob3N0MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEVNkfXiWj"
			+ "1JijRImiqhavHD6gEyTQWs7ZDEFJxBqwnOag9eGbZXQKGQ9541/wjXBPeqNclDtZ"
			+ "Bq0BAPqjbPj0zKNCMEAwHQYDVR0OBBYEFKcZ7uu9QkTtdLxaJZpk5ql1h7/dMB8G"
			+ "A1UdIwQYMBaAFOLOsKekzSBxuI0Ivq3xj72gEbqAMAoGCCqGSM49BAMCA0kAMEYC"
			+ "IQCk7LHBd5EBY7ayO3R0Sz+vOuIj6dxzbrGFF8JhMbdQ5gIhAN8kIt52YfQQSZXe"
			+ "SnLaCJcLdBeKB3AcUjzxDd2u4ngA";

	private static X509Certificate cert(String base64) throws Exception {
		// The factory reads PEM text, with begin and end lines around the base64 body; PEM is
		// plain ASCII.
		String pem = "-----BEGIN CERTIFICATE-----\n" + base64 + "\n-----END CERTIFICATE-----\n";
		return (X509Certificate) CertificateFactory.getInstance("X.509")
				.generateCertificate(new ByteArrayInputStream(pem.getBytes(StandardCharsets.US_ASCII)));
	}

	@Test
	public void acceptsSelfSignedButNotCertificateOfUnknownCA() throws Exception {
		// createTempFile only reserves a unique name. Deleting the file leaves a path with no key
		// store behind it, and deleteOnExit removes whatever is written there when the JVM exits.
		File keyStore = File.createTempFile("clip", ".ks");
		keyStore.delete();
		keyStore.deleteOnExit();
		// The third argument true allows self-signed certificates.
		CLIPTrustManager manager = new CLIPTrustManager(keyStore.getPath(), "secret", true);
		try {
			// Even with self-signed certificates allowed, a chain headed by the leaf must be
			// refused; reaching the next line means it was trusted.
			manager.checkServerTrusted(new X509Certificate[] { cert(LEAF), cert(CA) }, "ECDHE_ECDSA");
			fail("certificate issued by an unknown CA was trusted");
		} catch (Exception expected) { // a CertificateException, or a RuntimeException while the key store is empty
		}
		// The issuer alone forms a self-signed chain of one and must be accepted.
		manager.checkServerTrusted(new X509Certificate[] { cert(CA) }, "ECDHE_ECDSA");
		// A manager with acceptance turned off trusts the issuer only through the key store the
		// previous call wrote, opened with the same path and password.
		new CLIPTrustManager(keyStore.getPath(), "secret", false).checkServerTrusted(new X509Certificate[] { cert(CA) }, "ECDHE_ECDSA");
	}
}
