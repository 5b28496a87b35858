/*
 * Java version of the stack pattern language adapter. It supplies the schema XML from the plug-in
 * bundle, the property page id, and one evaluator and one importer shared for the life of each
 * adapter. Enabling a pattern registers the listener id on a JDT breakpoint and appends a label
 * suffix to a marker attribute. Disabling undoes both. Whether a pattern is enabled is read back
 * from the marker's "breakpointListeners" attribute.
 */
package com.ibm.debug.breakpoints.stackpattern.java.internal;

import com.ibm.debug.breakpoints.stackpattern.AbstractStackPatternLanguageAdapter;
import com.ibm.debug.breakpoints.stackpattern.BreakpointAction;
import com.ibm.debug.breakpoints.stackpattern.IStackFrameImporter;
import com.ibm.debug.breakpoints.stackpattern.IStackPatternConditionEvaluator;
import com.ibm.debug.breakpoints.stackpattern.StackPatternUtils;
import com.ibm.debug.breakpoints.stackpattern.internal.SPMessages;
import com.ibm.debug.breakpoints.stackpattern.java.Activator;

import java.net.URL;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.jdt.debug.core.IJavaBreakpoint;
import org.osgi.framework.Bundle;

public class JavaStackPatternAdapter extends AbstractStackPatternLanguageAdapter
{
	public static final String PAGE_ID = "com.ibm.debug.breakpoints.stackpattern.propertyPage.java";

	private static final String CONFIG_FILE_PATH = "schema/StackPattern_Breakpoint_Java.xml";

	private static final String HIDDEN_BREAKPOINT_SUFFIX = "JDT_BREAKPOINT_LABEL_SUFFIX";
	private static final String ID_STACK_PATTERN_ACTION_DELEGATE = "com.ibm.debug.breakpoints.stackpattern.java";
	/**
	 * The label text comes from the "stackPattern_suffix" message key. The same name is both
	 * appended to and removed from the suffix attribute.
	 */
	private static final BreakpointAction STACK_PATTERN_ACTION = new BreakpointAction(ID_STACK_PATTERN_ACTION_DELEGATE, SPMessages.getString("stackPattern_suffix"));
	
	private IStackPatternConditionEvaluator fEvaluator = new JavaStackPatternConditionEvaluator();
	private IStackFrameImporter fStackFrameImporter = new JavaStackFrameImporter();
	
	public URL getSchemaURL()
	{
		// This needs a started plug-in, because getDefault is null outside start and stop.
		// FileLocator.find returns null when the bundle has no such entry.
		Activator plugin = Activator.getDefault();
		Bundle bundle = plugin.getBundle();
		return FileLocator.find(bundle, new Path(CONFIG_FILE_PATH), null);
	}
	
	public String getPropertyPageID()
	{
		return PAGE_ID;
	}
	
	public IStackPatternConditionEvaluator getConditionEvaluator()
	{
		return fEvaluator;
	}

	public boolean isStackPatternEnabled(IBreakpoint breakpoint)
	{
		String actionDelegates = breakpoint.getMarker().getAttribute("breakpointListeners", "");
		// This is a substring test, so any listener string that contains the id counts as enabled.
		if (actionDelegates.indexOf(STACK_PATTERN_ACTION.getActionDelegateId()) > -1)
        {
			return true;
        }
		return false;
	}
	
	public void setStackPatternEnabled(IBreakpoint breakpoint, boolean enable)
	{
		try
		{
			// Breakpoints that are not JDT breakpoints are left unchanged.
			if (breakpoint instanceof IJavaBreakpoint)
        	{
				IJavaBreakpoint jdtBreakpoint = (IJavaBreakpoint) breakpoint;
				// Enabling twice appends the name twice. Disabling removes every occurrence,
				// because String.replace replaces all matches.
				String suffix = breakpoint.getMarker().getAttribute(HIDDEN_BREAKPOINT_SUFFIX, "");
				if (enable)
				{
					jdtBreakpoint.addBreakpointListener(STACK_PATTERN_ACTION.getActionDelegateId());
					suffix += STACK_PATTERN_ACTION.getName();
				}
				else
				{
					jdtBreakpoint.removeBreakpointListener(STACK_PATTERN_ACTION.getActionDelegateId());
					suffix = suffix.replace(STACK_PATTERN_ACTION.getName(), "");
				}
				breakpoint.getMarker().setAttribute(HIDDEN_BREAKPOINT_SUFFIX, suffix);
        	}
		}
		catch (CoreException e)
		{
			// A CoreException is shown in a dialog and not rethrown. A listener change made before
			// the marker write can then remain.
			StackPatternUtils.openErrorDialog(e);
		}
	}

	public IStackFrameImporter getStackFrameImporter()
	{
		return fStackFrameImporter;
	}
}
