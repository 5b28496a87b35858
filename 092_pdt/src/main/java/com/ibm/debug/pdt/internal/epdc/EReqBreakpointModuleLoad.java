/*
 * Creates a module-load breakpoint request as an event breakpoint, tagged with event code 5 and
 * carrying the caller's module-load data. The id-taking form passes 3 instead of 1 with that id.
 */
package com.ibm.debug.pdt.internal.epdc;

public class EReqBreakpointModuleLoad extends EReqBreakpointEvent
{

   public EReqBreakpointModuleLoad(short type, EEveryClause everyClause, int delay, EStdModuleLoadData eventData, EPDC_EngineSession engineSession)
   {
      // Without an id argument, the base gets 1 and no id.
      super((short) 1, (short) 5, type, everyClause, delay, eventData, engineSession);
   }
   
   public EReqBreakpointModuleLoad(int id, short type, EEveryClause everyClause, int delay, EStdModuleLoadData eventData, EPDC_EngineSession engineSession)
   {
      super(id, (short) 3, (short) 5, type, everyClause, delay, eventData, engineSession);
   }

   @Override
   public String getDescription()
   {
      return "Module Load Breakpoint";
   }


}
