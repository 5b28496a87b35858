/*
 * Source lookup director whose only participant is an EGLSourceLookupParticipant backed by an
 * EGLIntSourceLocator.
 */
package com.ibm.debug.egl.interpretive.internal.core;

import org.eclipse.debug.core.sourcelookup.AbstractSourceLookupDirector;
import org.eclipse.debug.core.sourcelookup.ISourceLookupParticipant;

public class EGLSourceLookupDirector extends AbstractSourceLookupDirector {
	
	public void initializeParticipants() {
		addParticipants(new ISourceLookupParticipant[] {new EGLSourceLookupParticipant(new EGLIntSourceLocator())});
	}
}
