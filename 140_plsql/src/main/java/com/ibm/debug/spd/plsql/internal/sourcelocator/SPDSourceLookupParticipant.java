/*
 * Turns a debug stack frame into the source name that SPDSourceContainer.findSourceElements
 * receives: for an SPDSQLStackFrame it looks up the frame's routine id in the frame's session
 * manager and serializes that PSMDRoutine with convertToString; for other IStackFrames it asks
 * StackFrameService; anything else yields null.
 */
package com.ibm.debug.spd.plsql.internal.sourcelocator;

import com.ibm.debug.spd.plsql.internal.core.ClientSessionManager;
import com.ibm.debug.spd.plsql.internal.core.SPDSQLStackFrame;
import com.ibm.debug.spd.plsql.internal.core.SPDUtils;
import com.ibm.debug.spd.plsql.internal.core.StackFrameService;
import com.ibm.debug.spd.plsql.internal.psmd.PSMDRoutine;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.sourcelookup.AbstractSourceLookupParticipant;

/**
 * Allows for Source Lookup participation given SPD artifact information in a format understood
 * and expected by SPDSourceContainer.
 *
 */
public class SPDSourceLookupParticipant
        extends AbstractSourceLookupParticipant
{

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.debug.core.sourcelookup.ISourceLookupParticipant#getSourceName(java.lang.Object)
     */
    public String getSourceName(Object object) throws CoreException
    {
    	SPDUtils.logText("SPDSourceLookupParticipant.getSourceName: called for "+object );
		String rid=null;
		ClientSessionManager csm=null;
		
        // This branch returns, so SQL frames are always named through their routine and never
        // reach StackFrameService.
        if (object instanceof SPDSQLStackFrame)
        {
        	SPDSQLStackFrame SQLstackframe = (SPDSQLStackFrame) object;
        	rid=SQLstackframe.getRoutineId();
    	    csm=SQLstackframe.getClientSessionManager();
        	
    		PSMDRoutine routine = csm.getRoutineByRid( rid );
    		// Source lookup hands this string to the containers, where SPDSourceContainer rebuilds
    		// a PSMDRoutine from it to find the file.
    		String rtnString = routine.convertToString();
    		SPDUtils.logText( "SPDSourceLookupParticipant.getSourceName: rtnString= '"+rtnString+"'" );
    		return rtnString;
        }
        
        
        if( object instanceof IStackFrame )
        {
        	// A null from the service falls through to the error log and a null return.
        	String name=StackFrameService.getInstance().getSourceName((IStackFrame)object);
        	if( name!=null )
        	{
        		SPDUtils.logText( "SPDSourceLookupParticipant.getSourceName: WARNING this code path has not been tested yet - name='"+name+"'" );
        		return name;
        	}
        }

        SPDUtils.logText( "SPDSourceLookupParticipant.getSourceName: ERROR source name not found" );
        
        // Null tells the director that this participant has no source name for the object.
        return null;
    }

}
