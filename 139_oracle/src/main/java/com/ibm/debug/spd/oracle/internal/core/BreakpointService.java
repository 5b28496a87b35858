package com.ibm.debug.spd.oracle.internal.core;

import org.eclipse.core.resources.IMarkerDelta;
import org.eclipse.debug.core.model.IBreakpoint;

/**
 * 
 * Represents a breakpoint service manager.  It obtains the breakpoint service extension implemented 
 * for the language that this breakpoint is for.
 *
 */
public class BreakpointService implements IBreakpointService {

	/**
	 * The singleton instance of the service.
	 */
	private static BreakpointService instance = new BreakpointService();
	/**
	 * @return  the singleton instance of the breakpoint service
	 */
	public static BreakpointService getInstance()
	{
		// The instance is created when the class loads, so every caller shares one dispatcher.
		return instance;
	}
	

	/**
	 * Don't allow constructor access
	 */
	private BreakpointService()
	{
	}
	
	
	/* (non-Javadoc)
	 * @see org.eclipse.debug.core.model.IBreakpointListener#breakpointChanged(org.eclipse.debug.core.model.IBreakpoint, org.eclipse.core.resources.IMarkerDelta)
	 */
	public void breakpointChanged(IBreakpoint breakpoint, IMarkerDelta delta) {
		// Each method resolves the breakpoint's language and delegates to the service registered
		// for it. With no language or no registered service, the change is ignored.
		String language = LanguageCategorizer.getInstance().getLanguage(breakpoint);
		IBreakpointService service = BreakpointServiceExtensionManager.getInstance().getService(language);
		if(service != null)
			service.breakpointChanged(breakpoint, delta);
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.spd.oracle.internal.core.IBreakpointService#supportsBreakpoint(org.eclipse.debug.core.model.IBreakpoint)
	 */
	public boolean supportsBreakpoint(IBreakpoint breakpoint) {
		// Breakpoints whose language has no registered service are reported as unsupported.
		boolean result = false;
		// find the service implementation for the language
		String language = LanguageCategorizer.getInstance().getLanguage(breakpoint);
		IBreakpointService service = BreakpointServiceExtensionManager.getInstance().getService(language);
		// see if the implementing service is registered
		if(service != null)
			result = service.supportsBreakpoint(breakpoint);
		return result;
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.spd.oracle.internal.core.IBreakpointService#getText(org.eclipse.debug.core.model.IBreakpoint, java.lang.String[], com.ibm.debug.spd.oracle.internal.core.SPDThread)
	 */
	public String getText(IBreakpoint item, String[] defaultColumns, SPDThread thread)
	{
		String language = LanguageCategorizer.getInstance().getLanguage(item);
		IBreakpointService service = BreakpointServiceExtensionManager.getInstance().getService(language);
		// Returns null when no service is registered for the item's language, so callers must cope
		// with a missing label.
		if(service != null)
			return service.getText(item, defaultColumns, thread);
		return null;
	}
	
}
