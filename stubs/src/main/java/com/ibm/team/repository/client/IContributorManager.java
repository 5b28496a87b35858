// Stand-in for the team server's repository API (outside product, not on any registry): only the members this program calls.
package com.ibm.team.repository.client;

import org.eclipse.core.runtime.IProgressMonitor;

import com.ibm.team.repository.common.IContributor;
import com.ibm.team.repository.common.TeamRepositoryException;

public interface IContributorManager {
	IContributor fetchContributorByUserId(String userId, IProgressMonitor monitor) throws TeamRepositoryException;
}
