/*
 * Source lookup director that registers an SPDSourceLookupParticipant and then lets SourceService
 * add further participants to the same director.
 */
package com.ibm.debug.spd.plsql.internal.sourcelocator;

import com.ibm.debug.spd.plsql.internal.core.SourceService;

import org.eclipse.debug.core.sourcelookup.AbstractSourceLookupDirector;
import org.eclipse.debug.core.sourcelookup.ISourceLookupParticipant;

public class SPDSourceLookupDirector extends AbstractSourceLookupDirector {

	public SPDSourceLookupDirector() {
		super();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.debug.core.sourcelookup.AbstractSourceLookupDirector#initializeParticipants()
	 */
	public void initializeParticipants() {
		// The SPD participant is added before any that SourceService supplies.
		addParticipants(new ISourceLookupParticipant[] {
			new SPDSourceLookupParticipant() });		
		SourceService.getInstance().initializeParticipants( this );
	}

}
