package com.ibm.debug.pdt.visual.internal.debug;

import com.ibm.debug.pdt.core.breakpoints.PICLEntryBreakpoint;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;

import org.eclipse.core.resources.IMarkerDelta;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.IBreakpointListener;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.swt.widgets.Display;

/**
 * Keeps the breakpoint icons of the Visual Debug diagram in step with the entry breakpoints:
 * an entry breakpoint marks the node of its entry point while it is enabled. The breakpoints are
 * also filed with the current debug target, so that the icons come back when the diagram is
 * drawn again.
 */
public class VisualDebugBreakpointListener implements IBreakpointListener
{
	@Override
	public void breakpointAdded(IBreakpoint breakpoint)
	{
		String entryName = getEntryName(breakpoint);
		if (entryName == null) {
			return;
		}
		PDTDebugTarget target = getCurrentTarget();
		if (target != null) {
			// An entry breakpoint has no program name here, so it is filed under "*".
			PCFViewTracker.getInstance().getDebugViewTracker().breakpointAdded(target, null, entryName);
		}
		annotate(entryName, isEnabled(breakpoint));
	}

	@Override
	public void breakpointRemoved(IBreakpoint breakpoint, IMarkerDelta delta)
	{
		String entryName = getEntryName(breakpoint);
		if (entryName == null) {
			return;
		}
		PDTDebugTarget target = getCurrentTarget();
		if (target != null) {
			PCFViewTracker.getInstance().getDebugViewTracker().breakpointRemoved(target, null, entryName);
		}
		annotate(entryName, false);
	}

	@Override
	public void breakpointChanged(IBreakpoint breakpoint, IMarkerDelta delta)
	{
		String entryName = getEntryName(breakpoint);
		if (entryName != null) {
			annotate(entryName, isEnabled(breakpoint));
		}
	}

	private static String getEntryName(IBreakpoint breakpoint)
	{
		if (breakpoint instanceof PICLEntryBreakpoint) {
			String name = ((PICLEntryBreakpoint)breakpoint).getFunctionName();
			if (name != null && name.length() > 0) {
				return name;
			}
		}
		return null;
	}

	private static boolean isEnabled(IBreakpoint breakpoint)
	{
		try {
			return breakpoint.isEnabled();
		} catch (CoreException e) {
			return false;
		}
	}

	private static PDTDebugTarget getCurrentTarget()
	{
		IDebugTarget target = PCFViewTracker.getInstance().getDebugViewTracker().getCurrentDebugTarget();
		return target instanceof PDTDebugTarget ? (PDTDebugTarget)target : null;
	}

	private static void annotate(final String entryName, final boolean enable)
	{
		Display display = Display.getDefault();
		display.asyncExec(new Runnable() {
			@Override
			public void run() {
				PCFViewTracker.getInstance().annotateBreakpointIcon(entryName, null, enable);
			}
		});
	}
}
