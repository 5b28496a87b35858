/*
 * Turns a debugger stack frame into a source name for Eclipse source lookup. Only SQL stack frames
 * get a name; any other object is logged and gets null.
 */
package com.ibm.debug.spd.internal.sourcelocator;

import com.ibm.debug.spd.internal.core.ClientSessionManager;
import com.ibm.debug.spd.internal.core.SPDSQLStackFrame;
import com.ibm.debug.spd.internal.core.SPDUtils;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.sourcelookup.AbstractSourceLookupParticipant;

public class SPDSourceLookupParticipant extends AbstractSourceLookupParticipant
{
    public SPDSourceLookupParticipant()
    {
    }

    public String getSourceName(Object object) throws CoreException
    {
        SPDUtils.logText("SPDSourceLookupParticipant.getSourceName: called for " + object);
        SPDUtils.logText("SPDSourceLookupParticipant.getSourceName: hplNote hookupSource 2");

        String id = null;
        String sourceName = null;

        if (object instanceof SPDSQLStackFrame)
        {
            SPDSQLStackFrame SQLstackframe = (SPDSQLStackFrame)object;

            // The source id becomes the part after "##".
            id = SQLstackframe.getSourceId();

            // The manager is fetched by the frame's own connection id, so the same source id under
            // different session managers gives different names; for example, hash 12345 and id "7"
            // give "12345##7".
            ClientSessionManager smgr = SQLstackframe.getClientSessionManager(SQLstackframe.getConnectionId());

            SPDUtils.logText("SPDSourceLookupParticipant.getSourceName: hplNote hookupSource 3: for non-java");

            // Source name is "<session manager hash code>##<source id>"
            sourceName = (new StringBuilder()).append(smgr.hashCode()).append("##").append(id).toString();
        }
        else
        {
            SPDUtils.logText("SPDSourceLookupParticipant.getSourceName: WARNING not found for object: " + object);

            // Other frame types get no source name here.
            return null;
        }

        return sourceName;
    }

};
