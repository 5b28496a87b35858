package com.ibm.debug.pdt.internal.epdc;

/**
 * EPDC_JumpToLocation
 * <p>
 * 
 * Jumps to a location in the application. The location is given as a view.
 */
public class EReqExecuteJumpToLocation extends EReqAbstractExecute
{
   public EReqExecuteJumpToLocation(int DU, EStdView location, EPDC_EngineSession session)
   {
      // Code 7, with the caller's view used as the jump target.
      super(DU, (byte) 7, location, session);
   }
}
