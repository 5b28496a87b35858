package com.ibm.debug.egl.interpretive.internal.actions;

import com.ibm.debug.egl.common.core.EGLGlobalBreakpoint;
import com.ibm.debug.egl.common.core.IEGLCommonDebugConstants;
import com.ibm.debug.egl.interpretive.internal.dialogs.CreateGlobalConditionDialog;
import com.ibm.debug.internal.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;

/**
 * Adds an EGL global breakpoint: asks for its condition, which must differ from the conditions
 * of the global breakpoints already set, and puts the breakpoint on the workspace root.
 */
public class AddGlobalBreakpointAction implements IViewActionDelegate {

	public void init(IViewPart view) {
	}

	public void run(IAction action) {
		CreateGlobalConditionDialog dialog = new CreateGlobalConditionDialog(CommonUtils.getShell(), getAllGlobalBreakpoints(null));
		if (dialog.open() == Window.OK) {
			new EGLGlobalBreakpoint(ResourcesPlugin.getWorkspace().getRoot(), dialog.getCondition());
		}
	}

	public void selectionChanged(IAction action, ISelection selection) {
	}

	/**
	 * The trimmed conditions of all EGL global breakpoints other than the given one, which may be
	 * null. Breakpoints whose condition cannot be read are left out.
	 */
	public static List getAllGlobalBreakpoints(IBreakpoint except) {
		List conditions = new ArrayList();
		IBreakpoint[] breakpoints = DebugPlugin.getDefault().getBreakpointManager().getBreakpoints(IEGLCommonDebugConstants.EGL_COMMON_MODEL_IDENTIFIER);
		for (int i = 0; i < breakpoints.length; i++) {
			if (breakpoints[i] instanceof EGLGlobalBreakpoint && breakpoints[i] != except) {
				try {
					String condition = ((EGLGlobalBreakpoint) breakpoints[i]).getCondition();
					if (condition != null) {
						conditions.add(condition.trim());
					}
				} catch (CoreException e) {
				}
			}
		}
		return conditions;
	}
}
