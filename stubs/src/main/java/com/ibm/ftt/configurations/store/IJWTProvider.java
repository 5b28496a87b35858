// Stand-in for the z/OS tools' configuration store (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.configurations.store;

/**
 * Something that obtains JSON Web Tokens for its connection (a subsystem of a remote system).
 */
public interface IJWTProvider
{
	/**
	 * @return the token resource
	 * @throws Exception when no token can be obtained
	 */
	public JWTResource getJWTResource() throws Exception;
}
