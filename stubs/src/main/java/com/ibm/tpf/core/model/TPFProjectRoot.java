// Stand-in for the TPF toolkit's project model (outside product, not on any registry): only the members this program calls.
package com.ibm.tpf.core.model;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;

/**
 * The TPF projects of the workspace.
 */
public class TPFProjectRoot
{
	/** @return the project of that name, or null when the workspace holds none */
	public TPFProject getProject(String name)
	{
		if (name == null || name.length() == 0)
			return null;
		IProject p = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		return p.exists() ? new TPFProject(p) : null;
	}
}
