package com.ibm.debug.spd.plsql.internal.core;

import org.eclipse.core.resources.IMarkerDelta;
import org.eclipse.debug.core.model.IBreakpoint;

/**
 * Contributed per language and looked up by BreakpointServiceExtensionManager through its
 * lowercased "language" attribute.
 */
public interface IBreakpointService
{

  /**
   * Returns true if the given breakpoint is supported by this service.
   *
   * @param breakpoint the breakpoint
   * @return true if the breakpoint is supported, false otherwise.
   */
  public boolean supportsBreakpoint(IBreakpoint breakpoint);

  /**
   * Notifies the service that a breakpoint's marker has changed.
   *
   * @param breakpoint the breakpoint that changed
   * @param delta the marker delta
   */
  public void breakpointChanged(IBreakpoint breakpoint, IMarkerDelta delta);

  /**
   * Gets the label of the breakpoint when shown in
   * the breakpoints view.
   *
   * @param breakpoint the breakpoint
   * @param labelTemplate the label template
   * @param thread the SPD thread
   * @return the label string
   */
  public String getText(IBreakpoint breakpoint, String[] labelTemplate, SPDThread thread);

}
