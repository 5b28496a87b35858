/*
 * Sets up source lookup for the debugger by registering this package's own participant, then
 * letting SourceService add more participants to the same director.
 */
package com.ibm.debug.spd.internal.sourcelocator;

import com.ibm.debug.spd.internal.core.SourceService;

import org.eclipse.debug.core.sourcelookup.AbstractSourceLookupDirector;
import org.eclipse.debug.core.sourcelookup.ISourceLookupParticipant;

public class SPDSourceLookupDirector extends AbstractSourceLookupDirector
{

    public SPDSourceLookupDirector()
    {
        super();
    }

    public void initializeParticipants()
    {
        addParticipants(new ISourceLookupParticipant[] { new SPDSourceLookupParticipant() });
        
        // Runs after the participant above is added, so that participant comes first in the
        // director's list.
        SourceService.getInstance().initializeParticipants(this);
        
    }

}
