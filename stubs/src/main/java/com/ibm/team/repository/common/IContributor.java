// Stand-in for the team server's repository API (outside product, not on any registry): only the members this program calls.
package com.ibm.team.repository.common;

/** A user known to a repository. */
public interface IContributor {
	String getUserId();

	String getName();
}
