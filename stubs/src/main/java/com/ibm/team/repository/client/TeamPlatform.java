// Stand-in for the team server's repository API (outside product, not on any registry): only the members this program calls.
package com.ibm.team.repository.client;

import com.ibm.team.repository.client.internal.LocalTeamRepositoryService;

public final class TeamPlatform {
	private static final ITeamRepositoryService SERVICE = new LocalTeamRepositoryService();

	private TeamPlatform() {
	}

	public static ITeamRepositoryService getTeamRepositoryService() {
		return SERVICE;
	}
}
