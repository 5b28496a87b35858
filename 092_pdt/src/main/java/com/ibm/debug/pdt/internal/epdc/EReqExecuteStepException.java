package com.ibm.debug.pdt.internal.epdc;

/**
 * EPDC Execution request. EPDC execution can request that the application start executing, stop
 * executing, or step through the application one line at a time.
 */
public class EReqExecuteStepException extends EReqAbstractExecute
{
   public EReqExecuteStepException(int DU, short viewID, EPDC_EngineSession session)
   {
      // Code 10, with the view ID in the view's second field.
      super(DU, (byte) 10, new EStdView(0, viewID, 0, 0), session);
   }
}
