package com.ibm.debug.pdt.internal.epdc;

/**
 * EPDC Execution request. EPDC execution can request that the application start executing, stop
 * executing, or step through the application one line at a time.
 */
public class EReqExecuteStepInto extends EReqAbstractExecute
{
   /**
    * EReqExecuteStepInto constructor.
    * 
    * @param DU int
    * @param viewID short
    * @param session session path where this request needs to be sent by default
    */
   public EReqExecuteStepInto(int DU, short viewID, EPDC_EngineSession session)
   {
      // Code 3, which differs from step over (2) and step return (4) only by this code.
      super(DU, (byte) 3, new EStdView(0, viewID, 0, 0), session);
   }
}
