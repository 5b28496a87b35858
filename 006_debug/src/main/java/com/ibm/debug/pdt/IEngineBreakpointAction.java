package com.ibm.debug.pdt;

/**
 * What an IEngineBreakpoint sees of the action that asks it for a breakpoint: where the
 * breakpoint goes, and the requests that set or change it in the engine.
 */
public interface IEngineBreakpointAction
{
   /**
    * @return the name of the module of the breakpoint, or null if it could not be found
    */
   public String getModuleName();

   /**
    * @return the name of the program (part) of the breakpoint, or null if it could not be found
    */
   public String getProgramName();

   /**
    * @return the source file of the breakpoint, or an empty string
    */
   public String getSourceFileName();

   /**
    * @return the source line number of the breakpoint
    */
   public String getSourceLineNumber();

   /**
    * @return the error message of the last set or modify request that failed, or null
    */
   public String getErrorMsg();

   /**
    * Sets the engine breakpoint.
    *
    * @param breakpointID the engine data of the breakpoint
    * @return true if the request failed
    */
   public boolean setBreakpoint( String breakpointID );

   /**
    * Changes the engine breakpoint.
    *
    * @param breakpointID the new engine data of the breakpoint
    * @return true if the request failed
    */
   public boolean modifyBreakpoint( String breakpointID );
}
