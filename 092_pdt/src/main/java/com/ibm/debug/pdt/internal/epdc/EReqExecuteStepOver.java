package com.ibm.debug.pdt.internal.epdc;

/**
 * EPDC Execution request. EPDC execution can request that the application start executing, stop
 * executing, or step through the application one line at a time.
 */
public class EReqExecuteStepOver extends EReqAbstractExecute
{
   /**
    * EReqExecuteStepOver constructor.
    * 
    * @param DU int
    * @param viewID short
    * @param session session path where this request needs to be sent by default
    */
   public EReqExecuteStepOver(int DU, short viewID, EPDC_EngineSession session)
   {
      // Code 2, which differs from step into (3) and step return (4) only by this code.
      super(DU, (byte) 2, new EStdView(0, viewID, 0, 0), session);
   }
}
