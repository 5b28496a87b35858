/*
 * Routes breakpoint calls to a per-language breakpoint service. Each method asks
 * LanguageCategorizer for the breakpoint's language, looks up the matching service in
 * BreakpointServiceExtensionManager and forwards the call unchanged. When no service is registered
 * for that language, the call does nothing, returns false or returns null.
 */
package com.ibm.debug.spd.plsql.internal.core;

import org.eclipse.core.resources.IMarkerDelta;
import org.eclipse.debug.core.model.IBreakpoint;

public class BreakpointService implements IBreakpointService {
  /**
   * Created eagerly when the class loads; the private constructor leaves getInstance as the only
   * way to reach it.
   */
  private static BreakpointService instance = new BreakpointService();
  
  
  
  public static BreakpointService getInstance()
  {
    return instance;
  }
  
  private BreakpointService()
  {
    
  }
  
  public void breakpointChanged(IBreakpoint breakpoint, IMarkerDelta delta) {
    String language = LanguageCategorizer.getInstance().getLanguage(breakpoint);
    IBreakpointService service = BreakpointServiceExtensionManager.getInstance().getService(language);
    if (service != null) service.breakpointChanged(breakpoint, delta);

    
  }

  
  public boolean supportsBreakpoint(IBreakpoint breakpoint) {
    String language = LanguageCategorizer.getInstance().getLanguage(breakpoint);
    IBreakpointService service = BreakpointServiceExtensionManager.getInstance().getService(language);
    // An unrecognised or unregistered language falls through to false, so the breakpoint counts as
    // unsupported.
    if (service != null) return service.supportsBreakpoint(breakpoint);
    return false;
  }
  
  public String getText(IBreakpoint item, String[] filters, SPDThread thread)
  {
    String language = LanguageCategorizer.getInstance().getLanguage(item);
    IBreakpointService service = BreakpointServiceExtensionManager.getInstance().getService(language);
    if (service != null) return service.getText(item, filters, thread);
    return null;
  }
  
}
