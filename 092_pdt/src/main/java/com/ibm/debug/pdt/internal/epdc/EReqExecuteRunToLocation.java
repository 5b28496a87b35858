package com.ibm.debug.pdt.internal.epdc;

/**
 * EPDC_RunToLocation
 * <p>
 * 
 * Runs the application to a location. The location is given as a view.
 */
public class EReqExecuteRunToLocation extends EReqAbstractExecute
{
   public EReqExecuteRunToLocation(int DU, EStdView location, EPDC_EngineSession session)
   {
      // Code 8 runs to the caller's view, while jump-to-location sends the same view with code 7.
      super(DU, (byte) 8, location, session);
   }
}
