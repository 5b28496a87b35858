package com.ibm.debug.team.client.ui.internal.jdt;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.jdt.internal.launching.StandardVMRunner;
import org.eclipse.jdt.launching.AbstractVMRunner;
import org.eclipse.jdt.launching.IVMInstall;
import org.eclipse.jdt.launching.VMRunnerConfiguration;

/**
 * StandardVMRunner has public, but not protected methods from AbstractVMRunner.
 * In order to call into the methods that belong to the runner specified in the 
 * constructor (instead of the default methods of StandardVMRunner), we need
 * to write this wrapper.
 *
 */
class VMRunnerWrapper extends StandardVMRunner
{
	private AbstractVMRunner fRunner;

	public VMRunnerWrapper(IVMInstall install, AbstractVMRunner runner)
	{
		super(install);
		fRunner = runner;
	}

	/**
	 * Prepends the JRE path, derived from the program's path, to the environment so native
	 * libraries resolve. The launch is then handed to the wrapped runner.
	 */
	@Override
	public void run(VMRunnerConfiguration configuration, ILaunch launch, IProgressMonitor monitor) throws CoreException
	{
		String program = constructProgramString(configuration);		// Now set the run path so that the system can resolve dll files.
		StandardVMDebuggerWrapper debugRunner = new StandardVMDebuggerWrapper(fVMInstance);
		String[] envVars = debugRunner.prependJREPath(configuration.getEnvironment(), new Path(program));
		// The environment is set on the configuration before the wrapped runner reads it.
		configuration.setEnvironment(envVars);

		// Run the program with the wrapped runner
		fRunner.run(configuration, launch, monitor);
	}
}
