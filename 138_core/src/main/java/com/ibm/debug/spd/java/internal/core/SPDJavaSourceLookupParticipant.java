/*
 * Gives source lookup a name for SPD Java stack frames by joining the hash code of the frame's
 * client session manager and the routine's sid with "##". If a frame has no PSMDJavaStackFrame, it
 * first borrows one from the first SPDJavaStackFrame in its parent thread's frame list and stores
 * it on the frame. Objects that are not SPDJavaStackFrame, and frames without a routine, give
 * null.
 */
package com.ibm.debug.spd.java.internal.core;

import com.ibm.debug.spd.internal.core.ClientSessionManager;
import com.ibm.debug.spd.internal.core.SPDThread;
import com.ibm.debug.spd.internal.core.SPDUtils;
import com.ibm.debug.spd.internal.psmd.PSMDJavaStackFrame;
import com.ibm.debug.spd.internal.psmd.PSMDRoutine;

import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.sourcelookup.AbstractSourceLookupParticipant;

public class SPDJavaSourceLookupParticipant extends AbstractSourceLookupParticipant
{

  @Override
  public String getSourceName(Object object) throws CoreException
  {
    SPDUtils.logText("SPDJavaSourceLookupParticipant.getSourceName: hplNote hookupSource 2");//$NON-NLS-1$
    SPDUtils.logText("SPDJavaSourceLookupParticipant.getSourceName: called for " + object);//$NON-NLS-1$
    String sid = null;
    if (object instanceof SPDJavaStackFrame)
    {
      SPDJavaStackFrame javaStackframe = (SPDJavaStackFrame)object;
      PSMDJavaStackFrame psmdStackFrame = javaStackframe.getPSMDJavaStackFrame();
      if (psmdStackFrame == null)
      {
        /*
         * Get another JavaStackFrame from the same thread to the
         * PSMDJavaStackFrame
         */
        SPDThread parent = (SPDThread)javaStackframe.getParent();
        if (parent != null)
        {
          List<IStackFrame> stackFrames = parent.getStackFrameList();
          int size = stackFrames.size();
          for (int sz = 0; sz < size; sz++)
          {
            IStackFrame stackframe = stackFrames.get(sz);
            // The loop stops at the first SPDJavaStackFrame it finds. That frame's PSMD frame is
            // stored even when it is itself null.
            if (stackframe instanceof SPDJavaStackFrame)
            {
              psmdStackFrame = ((SPDJavaStackFrame)stackframe).getPSMDJavaStackFrame();
              javaStackframe.setfPSMDJavaStackFrame(psmdStackFrame);
              break;
            }
          }
        }
      }
      PSMDRoutine psmdRtn = javaStackframe.getRoutine();
      if (psmdRtn != null)
      {
        sid = psmdRtn.getSid();
        ClientSessionManager smgr = javaStackframe.getClientSessionManager(javaStackframe.getConnectionId());
        SPDUtils.logText("SPDJavaSourceLookupParticipant.getSourceName: hplNote hookupSource 3: for java");//$NON-NLS-1$
        SPDUtils.logText("SPDJavaSourceLookupParticipant.getSourceName: routine found - rid: " + sid);//$NON-NLS-1$
        // With a hash code of 12345 and sid "R1", the name is "12345##R1". The same sid under a
        // different session manager therefore gives a different name.
        return smgr.hashCode() + "##" + sid; //$NON-NLS-1$    
      }
    }
    // This is reached for objects of any other type, and for frames whose routine is null.
    SPDUtils.logText("SPDJavaSourceLookupParticipant.getSourceName: WARNING source name not found"); //$NON-NLS-1$
    return null;
  }

}
