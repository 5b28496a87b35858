/*
 * Mutable holder that groups what belongs to one team debug launch: the target VM's host and port,
 * a service host and port, the team repository, and the launch configuration, launch and debug
 * target objects. The setters do no validation. Each value stays null, or 0 for the ports, until
 * it is set, so callers must fill in the fields before reading them.
 */
package com.ibm.debug.team.client.ui;

import com.ibm.team.repository.client.ITeamRepository;

import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.IDebugTarget;

public class TeamLaunchInfo {

	private String fTargetVMHost;
	private int fTargetVMPort;
	private String fServiceHost;
	private int fServicePort;
	
	private ITeamRepository fRepository;
	
	private ILaunchConfiguration fConfiguration;
	private ILaunch fLaunch;
	private IDebugTarget fTarget;
	
	public String getTargetVMHost() {
		return fTargetVMHost;
	}
	public void setTargetVMHost(String targetVMHost) {
		this.fTargetVMHost = targetVMHost;
	}
	public int getTargetVMPort() {
		return fTargetVMPort;
	}
	public void setTargetVMPort(int targetVMPort) {
		this.fTargetVMPort = targetVMPort;
	}
	public ITeamRepository getRepository() {
		return fRepository;
	}
	public void setRepository(ITeamRepository repository) {
		this.fRepository = repository;
	}
	public ILaunchConfiguration getConfiguration() {
		return fConfiguration;
	}
	public void setConfiguration(ILaunchConfiguration configuration) {
		this.fConfiguration = configuration;
	}
	public ILaunch getLaunch() {
		return fLaunch;
	}
	public void setLaunch(ILaunch launch) {
		this.fLaunch = launch;
	}
	public IDebugTarget getTarget() {
		return fTarget;
	}
	public void setTarget(IDebugTarget target) {
		this.fTarget = target;
	}
	public int getServicePort() {
		return fServicePort;
	}
	public void setServicePort(int servicePort) {
		this.fServicePort = servicePort;
	}
	public String getServiceHost() {
		return fServiceHost;
	}
	public void setServiceHost(String serviceHost) {
		this.fServiceHost = serviceHost;
	}
}
