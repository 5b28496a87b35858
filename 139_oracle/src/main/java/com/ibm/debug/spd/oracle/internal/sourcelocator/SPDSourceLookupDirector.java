/*
 * Sets up source lookup for the debugger by adding one SPDSourceLookupParticipant and then passing
 * this director to the SourceService singleton's initializeParticipants.
 */
package com.ibm.debug.spd.oracle.internal.sourcelocator;

import com.ibm.debug.spd.oracle.internal.core.SourceService;

import org.eclipse.debug.core.sourcelookup.AbstractSourceLookupDirector;
import org.eclipse.debug.core.sourcelookup.ISourceLookupParticipant;

public class SPDSourceLookupDirector extends AbstractSourceLookupDirector {

	@Override
	public void initializeParticipants() {
		addParticipants(new ISourceLookupParticipant[] { new SPDSourceLookupParticipant() });
		// Runs after the SPD participant is added, so that participant is already registered when
		// the service receives the director.
		SourceService.getInstance().initializeParticipants(this);

	}

}
