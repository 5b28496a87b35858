package com.ibm.debug.pdt.internal.epdc;

/**
 * EPDC Execution request. EPDC execution can request that the application start executing, stop
 * executing, or step through the application one line at a time.
 */
public class EReqExecuteRunException extends EReqAbstractExecute
{
   /**
    * EReqExecuteRunException constructor comment
    * 
    * @param DU int
    * @param unhandledHandlerId short
    * @param session session path where this request needs to be sent by default
    */
   public EReqExecuteRunException(int DU, short unhandledHandlerId, EPDC_EngineSession session)
   {
      // Same view layout as examine-exception, with the handler ID in the second field, but code
      // 11 and not flagged immediate.
      super(DU, (byte) 11,
         new EStdView(0, unhandledHandlerId, 0, 0), session);
   }
}
