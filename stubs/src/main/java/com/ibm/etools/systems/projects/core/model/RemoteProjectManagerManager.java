// Stand-in for the remote projects core's RemoteProjectManagerManager (outside code, not on any registry): finds the
// remote project manager of a project (managers register for the projects they manage) and keeps the projects
// whose resource changes are to be ignored for a while, such as during a download.
package com.ibm.etools.systems.projects.core.model;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IProject;

public class RemoteProjectManagerManager {

	private static final RemoteProjectManagerManager INSTANCE = new RemoteProjectManagerManager();

	private final Map<IProject, IRemoteProjectManager> managers = new HashMap<IProject, IRemoteProjectManager>();
	private final Set<IProject> ignored = new HashSet<IProject>();

	public static RemoteProjectManagerManager getInstance() {
		return INSTANCE;
	}

	public synchronized void register(IProject project, IRemoteProjectManager manager) {
		managers.put(project, manager);
	}

	/** @return the manager of the project, or null when no manager holds it */
	public synchronized IRemoteProjectManager getRemoteProjectManagerFor(IProject project) {
		return managers.get(project);
	}

	public synchronized void setIgnore(IProject project, boolean ignore) {
		if (ignore) ignored.add(project);
		else ignored.remove(project);
	}

	public synchronized boolean isIgnore(IProject project) {
		return ignored.contains(project);
	}
}
