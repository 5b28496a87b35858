package com.ibm.debug.sca.internal.model;

import com.ibm.debug.sca.internal.parser.SCAComponent;

import java.util.ArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

/**
 * An SCA project of the workspace together with its parsed config file. A component that the
 * project's own config file does not hold may be found in the SCA projects it references, when
 * the caller asks for them.
 */
public class SCAProject {

	private IProject fProject;
	private SCAConfigFile fConfigFile;

	/**
	 * Creates a new SCAProject. A config file named sca-contribution.xml makes a contribution
	 * config file, which reads every composite of the project; any other file is read as one
	 * composite. With no config file the project holds no components.
	 * @param project The workspace project
	 * @param configFile The config file found in the project, or null
	 */
	public SCAProject(IProject project, IFile configFile) {
		fProject = project;
		if (configFile != null) {
			if (SCAConfigFile.CONTRIBUTION_FILE_NAME.equals(configFile.getName())) {
				fConfigFile = new SCAContributionConfigFile(configFile);
			} else {
				fConfigFile = new SCAConfigFile(configFile);
			}
		}
	}

	public IProject getUnderlyingProject() {
		return fProject;
	}

	/**
	 * @return The config file of the project, or null when the project has none
	 */
	public SCAConfigFile getConfigFile() {
		return fConfigFile;
	}

	public SCAComponent findComponentByName(String componentName) {
		return findComponentByName(componentName, null, true);
	}

	public SCAComponent findComponentByName(String componentName, boolean searchReferencedProjects) {
		return findComponentByName(componentName, null, searchReferencedProjects);
	}

	public SCAComponent findComponentByName(String componentName, ArrayList<String> compositeNames) {
		return findComponentByName(componentName, compositeNames, true);
	}

	/**
	 * Find a component by its name, or by its composite qualified name "composite:component".
	 * @param compositeNames Composites to search, or null or empty for all
	 * @param searchReferencedProjects True to also search the SCA projects this one references
	 * @return The first component found, or null
	 */
	public SCAComponent findComponentByName(String componentName, ArrayList<String> compositeNames, boolean searchReferencedProjects) {
		if (fConfigFile != null) {
			SCAComponent component = fConfigFile.findComponentByName(componentName, compositeNames);
			if (component != null) {
				return component;
			}
		}
		if (searchReferencedProjects) {
			return getReferencedProjectGroup().findComponentByName(componentName, compositeNames);
		}
		return null;
	}

	public SCAComponent findComponentByJavaClassName(String className, boolean searchReferencedProjects) {
		return findComponentByJavaClassName(className, null, searchReferencedProjects);
	}

	public SCAComponent findComponentByJavaClassName(String className, ArrayList<String> compositeNames) {
		return findComponentByJavaClassName(className, compositeNames, true);
	}

	/**
	 * Find a component whose Java implementation is the given class.
	 * @param compositeNames Composites to search, or null or empty for all
	 * @param searchReferencedProjects True to also search the SCA projects this one references
	 * @return The first component found, or null
	 */
	public SCAComponent findComponentByJavaClassName(String className, ArrayList<String> compositeNames, boolean searchReferencedProjects) {
		if (fConfigFile != null) {
			SCAComponent component = fConfigFile.findComponentByJavaClassName(className, compositeNames);
			if (component != null) {
				return component;
			}
		}
		if (searchReferencedProjects) {
			return getReferencedProjectGroup().findComponentByJavaClassName(className, compositeNames);
		}
		return null;
	}

	/**
	 * The SCA projects that this project references. The group is built on each call, so it
	 * follows changes of the project references.
	 */
	private SCAProjectGroup getReferencedProjectGroup() {
		SCAProjectGroup group = new SCAProjectGroup();
		IProject[] referenced;
		try {
			referenced = fProject.getReferencedProjects();
		} catch (CoreException e) {
			return group;
		}
		for (int i = 0; i < referenced.length; i++) {
			if (referenced[i].equals(fProject)) {
				continue;
			}
			SCAProject scaProject = SCAUtils.findSCAProject(referenced[i]);
			if (scaProject != null && !group.contains(scaProject)) {
				group.addSCAProject(scaProject);
			}
		}
		return group;
	}
}
