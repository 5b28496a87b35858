package com.ibm.debug.egl.common.internal.actions;

import com.ibm.debug.egl.common.EGLCommonDebugPlugin;

import org.eclipse.core.commands.AbstractHandlerWithState;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.State;
import org.eclipse.debug.ui.IDebugView;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.IActionDelegate2;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Abstract class for Variables view support actions.
 */
public abstract class AbstractEGLVariablesAction extends
		AbstractHandlerWithState implements IViewActionDelegate,
		IActionDelegate2 {
	/**
	 * The view this delegate has been initialized with, <code>null</code> if
	 * none.
	 */
	protected IViewPart fView;

	/**
	 * The action this delegate is installed on.
	 */
	protected IAction fAction;

	/**
	 * Remembers the view. getStructuredViewer and doRun both read fView, so it must be set before
	 * either runs.
	 */
	public void init(IViewPart view) {
		fView = view;
	}

	public void init(IAction action) {
		fAction = action;
	}

	public void run(IAction action) {
		// If no structured viewer is found, doRun is never called.
		final StructuredViewer viewer = getStructuredViewer();
		if (viewer != null) {
			BusyIndicator.showWhile(viewer.getControl().getDisplay(),
					new Runnable() {
						public void run() {
							// The viewer is refreshed only when the subclass reports that it
							// changed something.
							if (doRun())
								viewer.refresh();
						}
					});
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.ui.IActionDelegate2#runWithEvent(org.eclipse.jface.action.IAction,
	 * org.eclipse.swt.widgets.Event)
	 */
	public void runWithEvent(IAction action, Event event) {
		// The event is ignored. execute relies on this when it passes an empty Event.
		run(action);
	}

	/**
	 * Returns the preference store for EGL Variables view preferences.
	 *
	 * @return preference store
	 */
	protected IPreferenceStore getPreferenceStore() {
		return EGLCommonDebugPlugin.getInstance().getPreferenceStore();
	}

	/**
	 * Returns the structured viewer for this delegate. Returns <code>null</code>
	 * if not found.
	 *
	 * @return the structured viewer for this delegate
	 */
	protected StructuredViewer getStructuredViewer() {
		// Throws NullPointerException if fView was never initialized. execute sets it first when
		// running as a command handler.
		IDebugView view = fView.getAdapter(IDebugView.class);
		if (view != null) {
			Viewer viewer = view.getViewer();
			if (viewer instanceof StructuredViewer) {
				return (StructuredViewer) viewer;
			}
		}
		return null;
	}

	public void selectionChanged(IAction action, ISelection selection) {
	}

	public void dispose() {
		super.dispose();
	}

	/**
	 * Actually performs the action. Returns whether the viewer should be
	 * refreshed.
	 *
	 * @return whether the viewer should be refreshed
	 */
	protected abstract boolean doRun();

	/**
	 * Always enabled. Whether running has any effect depends on a viewer being found.
	 */
	public boolean isEnabled() {
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.commands.IHandler2#execute(org.eclipse.core.commands.ExecutionEvent)
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// A command handler gets no view init, so the active part is adopted. If that part is not
		// a view, nothing runs.
		if (fView == null) {
			IWorkbenchPart part = HandlerUtil.getActivePart(event);
			if (!(part instanceof IViewPart))
				return null;
			init((IViewPart)part);
		}
	   	Object trigger = event.getTrigger();
    	// fAction may still be null here. run never reads its action argument.
    	if (trigger instanceof Event)
    		runWithEvent(fAction, (Event)trigger);
    	else
    		runWithEvent(fAction, new Event());
    	return null;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * org.eclipse.core.commands.AbstractHandler#handleStateChange(org.eclipse
	 * .core.commands.State,
	 * java.lang.Object)
	 */
	public void handleStateChange(State state, Object oldValue) {
	}

}
