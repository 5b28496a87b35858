package com.ibm.debug.pdt.internal.epdc;

/**
 * EPDC_Go
 * <p>
 * 
 * Go starts execution for a specific thread from the current execution
 * point.
 */
public class EReqExecuteGo extends EReqAbstractExecute
{
   /**
    * The first argument is a thread ID, passed where the other execute requests pass DU.
    */
   public EReqExecuteGo(int threadID, EPDC_EngineSession session)
   {
      super(threadID, (byte) 5, EStdView.EMPTY_VIEW, session);
   }
}
