/*
 * Creates a watch breakpoint request as an event breakpoint, tagged with event code 6 and carrying
 * the caller's watch data. The id-taking form passes 3 instead of 1 with that id.
 */
package com.ibm.debug.pdt.internal.epdc;

public class EReqBreakpointWatchpoint extends EReqBreakpointEvent
{

   public EReqBreakpointWatchpoint(short type, EEveryClause everyClause, int delay, EStdWatchBPData eventData, EPDC_EngineSession engineSession)
   {
      super((short) 1, (short) 6, type, everyClause, delay, eventData, engineSession);
   }
   
   public EReqBreakpointWatchpoint(int id, short type, EEveryClause everyClause, int delay, EStdWatchBPData eventData, EPDC_EngineSession engineSession)
   {
      // Forwards the caller's id with 3, where the constructor above passes 1 and no id.
      super(id, (short) 3, (short) 6, type, everyClause, delay, eventData, engineSession);
   }

   @Override
   public String getDescription()
   {
      return "Watch breakpoint";
   }


}
