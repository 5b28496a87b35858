package com.ibm.debug.pdt.core.sourcelocator;

import org.eclipse.debug.core.sourcelookup.AbstractSourceLookupDirector;
import org.eclipse.debug.core.sourcelookup.ISourceLookupParticipant;

/**
 * The source locator of the launches of debug engines (com.ibm.debug.pdt.PDTSourceLocator): its
 * participant finds the source of a location (a stack frame, a breakpoint) from its view file,
 * as the engine supplies it or in the source containers of the launch.
 */
public class PDTSourceLookupDirector extends AbstractSourceLookupDirector
{
	public void initializeParticipants()
	{
		addParticipants(new ISourceLookupParticipant[] { new PDTSourceLookupParticipant() });
	}
}
