package com.ibm.debug.pdt;

import org.eclipse.swt.graphics.Image;

/**
 * A breakpoint kind that a debug engine supplies. The class is named by the engine breakpoint
 * extension whose id matches the engine's extension ID; the debug target loads it, the editor's
 * engine breakpoint action hands itself to it, and PICLEngineBreakpoint takes its icons.
 */
public interface IEngineBreakpoint
{
   /**
    * Asks the user for the engine's breakpoint data and sets the breakpoint through the action
    * (IEngineBreakpointAction.setBreakpoint).
    *
    * @param action the action that holds the module, program, file and line of the breakpoint
    */
   public void createBreakpoint( IEngineBreakpointAction action );

   /**
    * Lets the user change an existing engine breakpoint and changes it through the action
    * (IEngineBreakpointAction.modifyBreakpoint).
    *
    * @param action the action of the existing breakpoint
    * @param breakpointID the engine data the breakpoint holds now
    */
   public void modifyBreakpoint( IEngineBreakpointAction action, String breakpointID );

   /**
    * @return the icon of an enabled breakpoint of this kind
    */
   public Image getEnabledIcon();

   /**
    * @return the icon of a disabled breakpoint of this kind
    */
   public Image getDisabledIcon();
}
