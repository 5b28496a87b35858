/*
 * Creates an occurrence breakpoint request as an event breakpoint, tagged with event code 8 and
 * carrying the caller's occurrence data. The id-taking form passes 3 instead of 1 with that id.
 */
package com.ibm.debug.pdt.internal.epdc;

public class EReqBreakpointOccurrence extends EReqBreakpointEvent
{

   public EReqBreakpointOccurrence(short type, EEveryClause everyClause, int delay, EStdOccurrenceBPData eventData, EPDC_EngineSession engineSession)
   {
      super((short) 1, (short) 8, type, everyClause, delay, eventData, engineSession);
   }
   
   public EReqBreakpointOccurrence(int id, short type, EEveryClause everyClause, int delay, EStdOccurrenceBPData eventData, EPDC_EngineSession engineSession)
   {
      // Forwards the caller's id with 3, where the constructor above passes 1 and no id.
      super(id, (short) 3, (short) 8, type, everyClause, delay, eventData, engineSession);
   }

   @Override
   public String getDescription()
   {
      return "Occurrence Breakpoint";
   }

}
