package com.ibm.debug.pdt.internal.epdc;

/**
 * The fork follow parent request tells the engine and therefore the debug agent to follow only the parent process after the next EFork message.
 */
public class EReqExecuteForkFollowParent extends EReqAbstractExecute
{
   /**
    * EReqExecuteForkFollowParent constructor.
    * 
    * @param DU int
    * @param session session path where this request needs to be sent by default
    */
   public EReqExecuteForkFollowParent(int DU, EPDC_EngineSession session)
   {
      // Code 13 alone separates this from follow-child (12) and follow-both (14), since all three
      // pass the empty view.
      super(DU, (byte) 13, EStdView.EMPTY_VIEW, session);
   }
}
