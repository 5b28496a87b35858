package com.ibm.debug.pdt.internal.epdc;

/**
 * EPDC Execution request. EPDC execution can request that the application start executing, stop
 * executing, or step through the application one line at a time.
 */
public class EReqExecuteExamineException extends EReqAbstractExecute
{
   /**
    * EReqExecuteExamineException constructor. The request is sent immediately.
    * 
    * @param DU int
    * @param unhandledHandlerId short
    * @param session session path where this request needs to be sent by default
    */
   public EReqExecuteExamineException(int DU, short unhandledHandlerId, EPDC_EngineSession session)
   {
      // The unhandled handler ID travels in the view's second field, and the other view fields
      // stay zero.
      super(DU, (byte) 6,
         new EStdView(0, unhandledHandlerId, 0, 0), session);
      // Flagged immediate, as the constructor's contract promises.
      _immediate = true;
   }
}
