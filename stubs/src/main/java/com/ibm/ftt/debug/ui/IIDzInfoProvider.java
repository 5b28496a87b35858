// Stand-in for the remote-system tools' IIDzInfoProvider (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.debug.ui;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;

import com.ibm.ftt.resources.core.physical.IAbstractResource;
import com.ibm.ftt.resources.zos.zosphysical.IZOSSystemImage;

/**
 * What the z/OS projects integration tells the batch launches: debugger settings of a resource,
 * its project, and JCL generated from its property group.
 */
public interface IIDzInfoProvider {

	/** @return whether the resource is debugged in compatibility mode */
	boolean isDTCompat(IAbstractResource resource, ILaunchConfiguration configuration);

	/** @return the code coverage options of the resource, or null */
	String getCCOptions(IAbstractResource resource, ILaunchConfiguration configuration);

	/** @return the project holding the resource, or null when it is in none */
	String getProjectName(IAbstractResource resource);

	/** @return the job name of the JCL the launch would generate */
	String getJobName(ILaunchConfiguration configuration, IZOSSystemImage connection) throws CoreException;

	/** Generates the job of the launch and submits it; @return the job id, or null when not submitted */
	String generateAndSubmitJCL(ILaunchConfiguration configuration, ILaunch launch, String mode, int[] debugKey,
			IZOSSystemImage connection, IProgressMonitor monitor) throws CoreException;
}
