/*
 * Follows the window's part service and turns view visibility changes into delegate menu updates:
 * partVisible calls the builder's showViewMenu and partHidden calls removeViewMenu, only for view
 * references, while other part events are ignored. At construction it also queues, through the
 * display's asyncExec, one task per view reference on the active page; each task shows the menu of
 * a view that is already created and visible.
 */
package com.ibm.debug.idebug.platform.ui;

import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchWindow;

public class DelegateMenuController implements IPartListener2
{
	protected DelegateMenuActionBuilder builder = null ;

	public DelegateMenuController(IWorkbenchWindow window, DelegateMenuActionBuilder actionBuilder)
		throws IllegalArgumentException
	{
		if( (window == null) ||
			(actionBuilder == null) ) throw new IllegalArgumentException() ;

		// The listener is added before the page checks, so later visibility events are followed
		// even when there is no active page yet.
		window.getPartService().addPartListener(this) ;

		this.builder = actionBuilder ;

		IWorkbenchPage page = window.getActivePage() ;

		if(page == null) return ;

		IViewReference[] viewRefs = page.getViewReferences() ;

		if(viewRefs == null) return ;

		class DelegateMenuBuilder implements Runnable
		{
			IViewReference view ;

			DelegateMenuBuilder(IViewReference view)
			{
				this.view = view ;
			}

			public void run()
			{
				// getView(false) does not create the part; views not yet instantiated return null
				// and get no menu from this pass.
				IViewPart part = view.getView(false) ;

				if(part == null) return ;

				if(part.getSite().getPage().isPartVisible(part))
				{
					builder.showViewMenu(view) ;
				}
			}
		}

		for(int i=0; i<viewRefs.length; i++)
		{
			if(viewRefs[i] != null)
			{
				window.getShell().getDisplay().asyncExec(new DelegateMenuBuilder(viewRefs[i])) ;
			}
		}
	}


	public void partActivated(IWorkbenchPartReference partRef)
	{
	}

	public void partBroughtToTop(IWorkbenchPartReference partRef)
	{
	}

	public void partClosed(IWorkbenchPartReference partRef)
	{
	}

	public void partDeactivated(IWorkbenchPartReference partRef)
	{
	}

	public void partOpened(IWorkbenchPartReference partRef)
	{
	}

	public void partHidden(IWorkbenchPartReference partRef)
	{
		if( (partRef != null) &&
			(partRef instanceof IViewReference) )
		{
			IViewReference viewRef = (IViewReference)partRef ;

			builder.removeViewMenu(viewRef) ;
		}
	}

	public void partVisible(IWorkbenchPartReference partRef)
	{
		if( (partRef != null) &&
			(partRef instanceof IViewReference) )
		{
			IViewReference viewRef = (IViewReference)partRef ;

			builder.showViewMenu(viewRef) ;
		}
	}

	public void partInputChanged(IWorkbenchPartReference partRef)
	{
	}
}
