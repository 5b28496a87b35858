package com.ibm.debug.spd.internal.services;

import com.ibm.debug.spd.internal.core.SPDThread;
import com.ibm.debug.spd.internal.psmd.PSMDStackFrame;

import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.sourcelookup.ISourceLookupDirector;

/**
 * Provides the language for a given object.
 */
public interface ILanguageCategorizer
{

  /**
   * Returns the language for the given PSMD stack frame.
   * null should be returned if the routine language cannot be determined.
   *
   * @param stackFrame the PSMD stack frame
   * @return the language, or null
   */
  public String getLanguage(PSMDStackFrame stackFrame);

  /**
   * Returns the language for the given stack frame.
   * null should be returned if the routine language cannot be determined.
   *
   * @param stackFrame the stack frame
   * @return the language, or null
   */
  public String getLanguage(IStackFrame stackFrame);

  /**
   * Returns the language for the given breakpoint.
   * null should be returned if the breakpoint language cannot be determined.
   *
   * @param breakpoint the breakpoint
   * @return the language, or null
   */
  public String getLanguage(IBreakpoint breakpoint);

  /**
   * Returns the language for the resolved source elements of the source lookup director
   * If the director cannot contribute source to this language categorizer or handle
   * the incoming content then return null but do not report this situation as an error.
   *
   * @param director
   * @return the language, or null
   */
  public String getLanguage(ISourceLookupDirector director);

  /**
   * Returns the language for the given SPDThread
   * If the SPDThread cannot contribute source to this language categorizer or handle
   * the incoming content then return null but do not report this situation as an error.
   *
   * @param thread
   * @return the language, or null
   */
  public String getLanguage(SPDThread thread);

}
