/*
 * Singleton that routes each breakpoint call to the service for the breakpoint's language. Each
 * method asks LanguageCategorizer for that language, looks up the service registered for it, and
 * delegates to it. When no service is found, breakpointChanged does nothing, supportsBreakpoint
 * returns false and getText returns null.
 */
package com.ibm.debug.spd.internal.core;

import com.ibm.debug.spd.internal.services.BreakpointServiceExtensionManager;
import com.ibm.debug.spd.internal.services.IBreakpointService;

import org.eclipse.core.resources.IMarkerDelta;
import org.eclipse.debug.core.model.IBreakpoint;

public class BreakpointService implements IBreakpointService {

	// The reference to the singleton object.
	private static BreakpointService instance = new BreakpointService();

	/**
	 * getInstance -- Accessor to get the singleton object
	 * 
	 * @return -- the singleton object
	 */
	public static BreakpointService getInstance() {
		return instance;
	}
	
	/**
	 * Private, so getInstance is the only way to reach the object.
	 */
	private BreakpointService(){}

	public void breakpointChanged(IBreakpoint breakpoint, IMarkerDelta delta) {
		LanguageCategorizer categorizer = LanguageCategorizer.getInstance();
		String language = categorizer.getLanguage(breakpoint);
		// The language is null when no categorizer claims the breakpoint; the null check below
		// covers the case where the lookup then returns no service.
		IBreakpointService service = BreakpointServiceExtensionManager.getInstance().getService(language);
		if (service != null) {
			service.breakpointChanged(breakpoint, delta);
		}
	}

	public boolean supportsBreakpoint(IBreakpoint breakpoint) {
		LanguageCategorizer categorizer = LanguageCategorizer.getInstance();
		String language = categorizer.getLanguage(breakpoint);
		IBreakpointService service = BreakpointServiceExtensionManager.getInstance().getService(language);
		if (service != null) return service.supportsBreakpoint(breakpoint);
		return false;
	}

	public String getText(IBreakpoint item, String[] args, SPDThread thread) {
		LanguageCategorizer categorizer = LanguageCategorizer.getInstance();
		String language = categorizer.getLanguage(item);
		IBreakpointService service = BreakpointServiceExtensionManager.getInstance().getService(language);
		if (service != null) return service.getText(item, args, thread);
		return null;
	}


}
