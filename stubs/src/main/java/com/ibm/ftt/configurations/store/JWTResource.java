// Stand-in for the z/OS tools' configuration store (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.configurations.store;

/**
 * A JSON Web Token issued for a connection.
 */
public class JWTResource
{
	private final String jwt;

	public JWTResource(String jwt)
	{
		this.jwt = jwt;
	}

	public String getJWT()
	{
		return jwt;
	}
}
