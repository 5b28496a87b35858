// Stand-in for the IBM i Projects local builder's ISeriesProjectNature (outside code, not on any registry): the iSeries project nature and its builder.
package com.ibm.etools.iseries.projects.internal.localbuilder;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.runtime.CoreException;

public class ISeriesProjectNature implements IProjectNature {

	public static final String NATURE_ID = "com.ibm.etools.iseries.perspective.nature"; //$NON-NLS-1$
	public static final String BUILDER_ID = "com.ibm.etools.iseries.projects.localbuilder"; //$NON-NLS-1$

	private IProject project;

	/** Adds the local builder to the project's build specification unless it is there already. */
	public static void addBuilders(IProject project) throws CoreException {
		IProjectDescription description = project.getDescription();
		ICommand[] commands = description.getBuildSpec();
		for (ICommand c : commands) {
			if (BUILDER_ID.equals(c.getBuilderName())) return;
		}
		ICommand command = description.newCommand();
		command.setBuilderName(BUILDER_ID);
		ICommand[] newCommands = new ICommand[commands.length + 1];
		System.arraycopy(commands, 0, newCommands, 0, commands.length);
		newCommands[commands.length] = command;
		description.setBuildSpec(newCommands);
		project.setDescription(description, null);
	}

	public void configure() throws CoreException {
		addBuilders(project);
	}

	public void deconfigure() throws CoreException {
		IProjectDescription description = project.getDescription();
		java.util.List<ICommand> kept = new java.util.ArrayList<ICommand>();
		for (ICommand c : description.getBuildSpec()) {
			if (!BUILDER_ID.equals(c.getBuilderName())) kept.add(c);
		}
		description.setBuildSpec(kept.toArray(new ICommand[kept.size()]));
		project.setDescription(description, null);
	}

	public IProject getProject() {
		return project;
	}

	public void setProject(IProject project) {
		this.project = project;
	}
}
