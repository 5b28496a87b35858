// Stand-in for the team server's repository API (outside product, not on any registry): only the members this program calls.
package com.ibm.team.repository.client.util;

/** Makes the client library that a repository hands out for one library interface. */
public abstract class ClientLibraryFactory {
	public abstract Object createClientLibrary(IClientLibraryContext context);
}
