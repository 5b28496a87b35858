package com.ibm.debug.pdt.core.sourcelocator;

import org.eclipse.debug.core.sourcelookup.AbstractSourceLookupDirector;
import org.eclipse.debug.core.sourcelookup.ISourceLookupParticipant;

/**
 * The source lookup director of the compiled language debugger's launches: its participant
 * translates the debugger's locations to their source.
 */
public class PDTSourceLookupDirector extends AbstractSourceLookupDirector
{
	@Override
	public void initializeParticipants()
	{
		addParticipants(new ISourceLookupParticipant[] { new PDTSourceLookupParticipant() });
	}
}
