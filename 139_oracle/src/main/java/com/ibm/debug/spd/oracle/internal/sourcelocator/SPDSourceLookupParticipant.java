/*
 * Maps a debug object to a source file name for Eclipse source lookup. SQL stack frames report
 * their own name, other stack frames are resolved by StackFrameService, and any other object
 * yields null.
 */
package com.ibm.debug.spd.oracle.internal.sourcelocator;

import com.ibm.debug.spd.internal.core.SPDUtils;
import com.ibm.debug.spd.oracle.internal.core.SPDSQLStackFrame;
import com.ibm.debug.spd.oracle.internal.core.StackFrameService;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.sourcelookup.AbstractSourceLookupParticipant;

public class SPDSourceLookupParticipant extends AbstractSourceLookupParticipant {

	public String getSourceName(Object object) throws CoreException {
		SPDUtils.logText("SPDSourceLookupParticipant.getSourceName() called for " + object);
		
		String sourcename = null;
		
		// Tested before the general IStackFrame case, so SQL frames always use their own
		// getSourceName.
		if (object instanceof SPDSQLStackFrame) {
			SPDSQLStackFrame SQLstackframe = (SPDSQLStackFrame)object;
			sourcename = SQLstackframe.getSourceName();
		} else if (object instanceof IStackFrame) {
	        String upstreamSourceName = StackFrameService.getInstance().getSourceName((IStackFrame)object);
	        // A null from the service falls through to the final return, which also gives null.
	        if (upstreamSourceName != null) return upstreamSourceName;
        }
		
		// Null means no name was found for this object.
		return sourcename;
	}

}
