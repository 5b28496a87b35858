/*
 * Builds a macro breakpoint request by passing fixed arguments to the location-breakpoint base,
 * leaving every location-specific argument null. The first constructor passes 1 and a zero
 * breakpoint id. The second passes 3 with the caller's id.
 */
package com.ibm.debug.pdt.internal.epdc;

public class EReqBreakpointMacro extends EReqBreakpointLocation
{

   /**
    * Passes null for the argument after compUnit and for the three after passCount; only the
    * caller's action, condition, delay and pass count reach the base.
    */
   public EReqBreakpointMacro(short type, EEveryClause everyClause, String msgText, String userCommandText, String compUnit,
         EStdExpression2 conditionExpn, int delay, int passCount, String action, EPDC_EngineSession engineSession)
   {
      super((short) 1, (short) 2, type, everyClause, msgText, userCommandText, compUnit, null,
            conditionExpn, delay, 0/*bkpID*/, passCount, null, null, null, action, engineSession);
   }

   /**
    * Matches the constructor above except for the leading 3 and the forwarded bkpID, so callers
    * that already hold a breakpoint id use this one.
    */
   public EReqBreakpointMacro(short type, EEveryClause everyClause, String msgText, String userCommandText, String compUnit,
         EStdExpression2 conditionExpn, int delay, int bkpID, int passCount, String action, EPDC_EngineSession engineSession)
   {
      super((short) 3, (short) 2, type, everyClause, msgText, userCommandText, compUnit, null,
            conditionExpn, delay, bkpID, passCount, null, null, null, action, engineSession);
   }
   
   @Override
   public String getDescription()
   {
      return "Macro breakpoint";
   }

}
