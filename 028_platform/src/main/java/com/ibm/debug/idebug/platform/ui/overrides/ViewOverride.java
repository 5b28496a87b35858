/*
 * Reads a "view" element and applies it to an open view. It can record the view's show-view action
 * as hidden and remove that action from the Window menu builder, close the view, or pass the view
 * to each valid "action" child override. Show-view hiding runs first and does not stop the later
 * steps. Closing a hidden view is deferred to a UI job and skips the action overrides. The
 * window-level objects are reached through the advisor that the IBMDebuggerWorkbenchAdvisor
 * singleton returns for the view's window.
 */
package com.ibm.debug.idebug.platform.ui.overrides;

import com.ibm.debug.idebug.platform.ui.IActionBuilder;
import com.ibm.debug.idebug.platform.ui.IBMDebuggerActionBarAdvisor;
import com.ibm.debug.idebug.platform.ui.IBMDebuggerWorkbenchAdvisor;
import com.ibm.debug.idebug.platform.ui.WindowMenuActionBuilder;

import java.util.ArrayList;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.progress.WorkbenchJob;

public class ViewOverride implements IViewOverride
{
	protected IConfigurationElement _override = null;
	protected String _id = null;
	protected IViewOverride[] _overrides = new IViewOverride[0];
	/**
	 * Set from the hidden attribute; when true, the view is closed instead of receiving its action
	 * overrides.
	 */
	private boolean _isHidden			= false;
	/**
	 * Set from hideShowViewAction; when true, the view's switch-view action is removed from the
	 * Window menu builder.
	 */
	private boolean _isShowViewHidden	= false;
	
	public ViewOverride(IConfigurationElement override) throws IllegalArgumentException
	{
		if ((override == null) || !override.getName().equals("view")) //$NON-NLS-1$
		{
			throw new IllegalArgumentException();
		}
		
		_id = override.getAttribute("id"); //$NON-NLS-1$
		if (_id == null)
		{
			throw new IllegalArgumentException();
		}
		
		String hidden = override.getAttribute("hidden"); //$NON-NLS-1$
		if (hidden == null)
		{
			_isHidden = false;
		}
		else
		{
			// The check ignores case, so "True" hides the view, while any other text, such as
			// "yes", does not.
			_isHidden	= hidden.toLowerCase().equals("true"); //$NON-NLS-1$
		}
			
		String showViewHidden = override.getAttribute("hideShowViewAction"); //$NON-NLS-1$
		if (showViewHidden == null)
		{
			_isShowViewHidden = false;
		}
		else
		{
			_isShowViewHidden = showViewHidden.toLowerCase().equals("true");
		}
		
		_override = override;
		// Only "action" children become overrides; a child whose ActionOverride constructor throws
		// is skipped.
		IConfigurationElement[] children = _override.getChildren();
		ArrayList overrides = new ArrayList();
		for (int i = 0; i < children.length; i++)
		{
			IConfigurationElement child = children[i];
			if (child == null)
			{
				continue;
			}
			if (child.getName().equals("action")) //$NON-NLS-1$
			{
				try
				{
					ActionOverride action = new ActionOverride(child);
					overrides.add(action);
				}
				catch (Exception e)
				{
					
				}
			}
		}
		_overrides = (IViewOverride[])overrides.toArray(_overrides);
	}
	
	/**
	 * Closes a view later on the UI thread, as a system job with interactive priority.
	 */
	private class HideViewJob extends WorkbenchJob
	{
		private IViewPart	view;
		
		HideViewJob()
		{
			super("Hide View"); //$NON-NLS-1$
			setSystem(true);
			setPriority(Job.INTERACTIVE);
		}
		
		void setView(IViewPart view)
		{
			this.view	= view;
		}
		
		public IStatus runInUIThread(IProgressMonitor monitor)
		{
			// setView must be called before the job is scheduled, because the view is read only
			// here, when the job runs.
			IWorkbenchPage page	= view.getViewSite().getPage();
			// make sure that our view is still visible as the user may have
			// closed it after this job was scheduled
			if (page.isPartVisible(view))
			{
				page.hideView(view);
			}
			return Status.OK_STATUS;
		}
	}
	
	public void applyOverride(IViewPart view)
	{
		if (view == null)
		{
			return;
		}
		
		IWorkbenchWindow window = view.getViewSite().getWorkbenchWindow();
		if (window == null)
		{
			return;
		}
		
		if (_isShowViewHidden)
		{
			// record that the show view action of this view is hidden
			WorkbenchOverrideController overrideController = IBMDebuggerWorkbenchAdvisor.getInstance().getWindowAdvisor(window).getOverrideController();
			// Records the id with this window's controller, which stores each id at most once.
			overrideController.hideShowView(_id);
			
			// remove the switch view action from the window menu builder
			IBMDebuggerActionBarAdvisor actionBarAdvisor = IBMDebuggerWorkbenchAdvisor.getInstance().getWindowAdvisor(window).getActionBarAdvisor();
			IActionBuilder[] builders = actionBarAdvisor.getActionBuilders();
			if (builders != null)
			{
				for (int i = 0; i < builders.length; i++)
				{
					IActionBuilder builder = builders[i];
					if (builder == null)
					{
						continue;
					}
					
					// Only the first WindowMenuActionBuilder found is updated.
					if (builder instanceof WindowMenuActionBuilder)
					{
						((WindowMenuActionBuilder)builder).removeSwitchViewAction(_id);
						break;
					}
				}
			}
		}
		
		if (_isHidden)
		{
			IViewSite site = view.getViewSite();
			if (site == null)
			{
				return;
			}
			
			final IWorkbenchPage page = site.getPage();
			if (page == null)
			{
				return;
			}
			
			// only close parts that are visible
			if (page.isPartVisible(view))
			{
				// The hide is scheduled rather than done directly, and the job checks the view's
				// visibility again when it runs.
				final HideViewJob hideViewJob	= new HideViewJob();
				hideViewJob.setView(view);
				hideViewJob.schedule();
			}
			return;
		}
		
		// Reached only when the view is not hidden.
		for (int i = 0; i < _overrides.length; i++)
		{
			IViewOverride override = _overrides[i];
			if (override == null)
			{
				continue;
			}
			override.applyOverride(view);
		}
	}
}
