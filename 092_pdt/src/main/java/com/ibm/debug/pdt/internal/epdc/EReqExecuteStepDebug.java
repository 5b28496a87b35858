package com.ibm.debug.pdt.internal.epdc;

/**
 * EPDC Execution request. EPDC execution can request that the application start executing, stop
 * executing, or step through the application one line at a time.
 */
public class EReqExecuteStepDebug extends EReqAbstractExecute
{
   /**
    * EReqExecuteStepDebug constructor.
    * 
    * @param DU int
    * @param viewID short
    * @param session session path where this request needs to be sent by default
    */
   public EReqExecuteStepDebug(int DU, short viewID, EPDC_EngineSession session)
   {
      // Code 1, with a view that carries only the view ID, as in step over (2), into (3) and
      // return (4).
      super(DU, (byte) 1, new EStdView(0, viewID, 0, 0), session);
   }
}
