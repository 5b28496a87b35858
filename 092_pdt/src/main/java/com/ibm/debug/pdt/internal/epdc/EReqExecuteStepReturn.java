package com.ibm.debug.pdt.internal.epdc;

/**
 * EPDC Execution request. EPDC execution can request that the application start executing, stop
 * executing, or step through the application one line at a time.
 */
public class EReqExecuteStepReturn extends EReqAbstractExecute
{
   public EReqExecuteStepReturn(int DU, short viewID, EPDC_EngineSession session)
   {
      // Code 4, with a view that holds only the view ID and zeros elsewhere.
      super(DU, (byte) 4, new EStdView(0, viewID, 0, 0), session);
   }
}
