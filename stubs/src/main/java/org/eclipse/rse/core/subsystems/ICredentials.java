// Stand-in for the Remote System Explorer (org.eclipse.rse.core.subsystems): the user id and password a
// connector service signs on with.
package org.eclipse.rse.core.subsystems;

public interface ICredentials {

	String getUserId();

	String getPassword();
}
