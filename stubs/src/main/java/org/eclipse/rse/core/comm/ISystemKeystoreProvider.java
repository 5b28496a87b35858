// Stand-in for the Remote System Explorer's ISystemKeystoreProvider (outside code, not on any registry): only the members this program calls.
package org.eclipse.rse.core.comm;

import java.security.cert.Certificate;
import java.util.List;

/** Something that can add certificates a server presented to the keystore the user trusts. */
public interface ISystemKeystoreProvider {

	/** Imports the certificates for the given host; true when they were imported (accepted). */
	boolean importCertificates(List<Certificate> certificates, String systemName);
}
