package com.ibm.debug.pdt.internal.epdc;

/**
 * EPDC Execution request. EPDC execution can request that the application start executing, stop
 * executing, or step through the application one line at a time.
 */
public class EReqExecuteSkipNext extends EReqAbstractExecute
{
   /**
    * EReqExecuteSkipNext constructor.
    * 
    * @param DU int
    * @param viewID short
    * @param session session path where this request needs to be sent by default
    */
   public EReqExecuteSkipNext(int DU, short viewID, EPDC_EngineSession session)
   {
      // Only the view ID is filled in, and the stepping requests share this view layout and differ
      // only by code.
      super(DU, (byte) 15, new EStdView(0, viewID, 0, 0), session);
   }
}
