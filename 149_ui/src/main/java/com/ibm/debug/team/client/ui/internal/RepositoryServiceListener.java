/*
 * Attaches the shared login participant to each team repository that the repository service
 * reports as added, and detaches it when the repository is removed. Repositories announced to this
 * listener therefore carry the participant only while they are registered.
 */
package com.ibm.debug.team.client.ui.internal;

import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.client.ITeamRepositoryService;

public class RepositoryServiceListener implements ITeamRepositoryService.IRepositoryServiceListener {

	public void addedRepository(ITeamRepository repository) {
		repository.addLoginParticipant(LoginParticipant.getLoginParticipant());	
	}
	
	public void removedRepository(ITeamRepository repository) {
		repository.removeLoginParticipant(LoginParticipant.getLoginParticipant());
	}

	public static ITeamRepositoryService.IRepositoryServiceListener newRepositoryServiceListener() {
		return new RepositoryServiceListener();
	}
}
