package com.ibm.debug.pdt.core.sourcelocator;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.sourcelookup.ISourceContainer;
import org.eclipse.debug.core.sourcelookup.ISourcePathComputerDelegate;

/**
 * The default source path of the compiled language debugger's launches: the source files that
 * the debug engine supplies.
 */
public class PDTSourcePathComputer implements ISourcePathComputerDelegate
{
	@Override
	public ISourceContainer[] computeSourceContainers(ILaunchConfiguration configuration, IProgressMonitor monitor)
	{
		return new ISourceContainer[] { new RemoteEngineContainer() };
	}
}
