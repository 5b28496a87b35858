package com.ibm.debug.pdt.internal.epdc;

/**
 * The fork follow child request tells the engine and therefore the debug agent to follow only the child process after the next EFork message.
 */
public class EReqExecuteForkFollowChild extends EReqAbstractExecute
{
   /**
    * EReqExecuteForkFollowChild constructor.
    * 
    * @param DU int
    * @param session session path where this request needs to be sent by default
    */
   public EReqExecuteForkFollowChild(int DU, EPDC_EngineSession session)
   {
      // Code 12 alone separates this from follow-parent (13) and follow-both (14), since all three
      // pass the empty view.
      super(DU, (byte) 12, EStdView.EMPTY_VIEW, session);
   }
}
