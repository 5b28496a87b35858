package com.ibm.debug.pdt.internal.epdc;

/**
 * The fork follow both request tells the engine and therefore the debug agent to follow both parent and child processes after the next EFork message.
 */
public class EReqExecuteForkFollowBoth extends EReqAbstractExecute
{
   /**
    * EReqExecuteForkFollowBoth constructor.
    * 
    * @param DU int
    * @param session session path where this request needs to be sent by default
    */
   public EReqExecuteForkFollowBoth(int DU, EPDC_EngineSession session)
   {
      // Code 14 alone separates this from follow-child (12) and follow-parent (13), since all
      // three pass the empty view.
      super(DU, (byte) 14, EStdView.EMPTY_VIEW, session);
   }
}
