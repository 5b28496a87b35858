/*
 * Watches one workbench window and reapplies overrides through a WorkbenchOverrideManager whenever
 * its menus, views or perspective change. The constructor first overrides the menu bar, then every
 * view reference on the active page. It then registers itself as a part listener and a workbench
 * event listener, and finally overrides the current perspective. Menus and views that have
 * overrides get this object as a menu or property listener, so each showing of a menu and each
 * view property change applies the overrides again. It also keeps the ids of views whose show-view
 * action is hidden, which ViewOverride fills.
 */
package com.ibm.debug.idebug.platform.ui.overrides;

import com.ibm.debug.idebug.platform.ui.IBMDebuggerWorkbenchAdvisor;
import com.ibm.debug.idebug.platform.ui.IWorkbenchEventListener;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPropertyListener;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchWindow;

public class WorkbenchOverrideController implements IPartListener2, IMenuListener, IPropertyListener, IWorkbenchEventListener
{
	protected IWorkbenchWindow _window = null;
	protected IMenuManager _menubar = null;
	protected WorkbenchOverrideManager _manager = null;
	
	// ids of views whose show view action is hidden
	protected ArrayList hiddenShowViewActions	= new ArrayList();
	
	/**
	 * Both arguments are required and throw IllegalArgumentException when null; the window is
	 * checked before the menu bar.
	 */
	public WorkbenchOverrideController(IWorkbenchWindow window, IMenuManager menubar) throws IllegalArgumentException
	{
		if (window == null)
		{
			throw new IllegalArgumentException();
		}
		_window = window;
		
		if (menubar == null)
		{
			throw new IllegalArgumentException();
		}
		_menubar = menubar;
		
		_manager = new WorkbenchOverrideManager();
		overrideMenuBar();

		// With no active page, the view overrides, the part listener and the perspective override
		// are all skipped. Only the menu bar override and the event listener registration still
		// happen.
		IWorkbenchPage activePage = _window.getActivePage();
		if (activePage != null)
		{
			IViewReference[] views = activePage.getViewReferences();
			for (int i = 0; i < views.length; i++)
			{
				if (views[i] == null)
				{
					continue;
				}

				if (_manager.hasOverrides(views[i]))
				{
					_manager.override(views[i]);
					views[i].addPropertyListener(this);
				}
			}
			activePage.addPartListener(this);
		}
		
		IBMDebuggerWorkbenchAdvisor.getInstance().getWorkbenchEventRegistry().addEventListener(this);
		
		IWorkbenchPage page = _window.getActivePage();
		if (page == null)
		{
			return;
		}
		IPerspectiveDescriptor perspective = page.getPerspective();
		if (perspective == null)
		{
			return;
		}
		_manager.override(perspective);
	}
	
	public void overrideMenuBar()
	{
		overrideMenu(_menubar);
	}
	
	/**
	 * Collects the menu itself, if it has overrides, plus the overridden submenus the manager
	 * finds. It then overrides each one and listens for it to be shown again.
	 */
	protected void overrideMenu(IMenuManager menu)
	{
		if (menu == null)
		{
			return;
		}
		ArrayList overriddenMenus = new ArrayList();
		
		if (_manager.hasOverrides(menu))
		{
			overriddenMenus.add(menu);
		}
		
		ArrayList submenus = _manager.findOverriddenSubMenus(menu);
		if (submenus != null)
		{
			overriddenMenus.addAll(submenus);
		}
		
		Iterator i = overriddenMenus.iterator();
		while (i.hasNext())
		{
			Object object = i.next();
			if (object == null)
			{
				continue;
			}
			if (!(object instanceof IMenuManager))
			{
				continue;
			}
			
			IMenuManager submenu = (IMenuManager)object;
			
			_manager.override(submenu);
			submenu.addMenuListener(this);
		}
	}
	
	public void partActivated(IWorkbenchPartReference partRef)
	{
	}

	public void partBroughtToTop(IWorkbenchPartReference partRef)
	{
		if (partRef == null)
		{
			return;
		}
		if (!(partRef instanceof IViewReference))
		{
			return;
		}

		IViewReference viewRef = (IViewReference)partRef;
		// A view with overrides is overridden and then watched for property changes until it is
		// closed or hidden.
		if (_manager.hasOverrides(viewRef))
		{
			_manager.override(viewRef);
			viewRef.addPropertyListener(this);
		}
	}

	public void partClosed(IWorkbenchPartReference partRef) 
	{
		if (partRef == null)
		{
			return;
		}
		if (!(partRef instanceof IViewReference))
		{
			return;
		}

		IViewReference viewRef = (IViewReference)partRef;
		viewRef.removePropertyListener(this);
	}

	public void partDeactivated(IWorkbenchPartReference partRef)
	{
	}

	public void partOpened(IWorkbenchPartReference partRef) 
	{
		if (partRef == null)
		{
			return;
		}
		if (!(partRef instanceof IViewReference))
		{
			return;
		}

		IViewReference viewRef = (IViewReference)partRef;
		if (_manager.hasOverrides(viewRef))
		{
			_manager.override(viewRef);
			viewRef.addPropertyListener(this);
		}
	}

	/**
	 * A hidden view is treated like a closed one, so its property listener is removed.
	 */
	public void partHidden(IWorkbenchPartReference partRef)
	{
		partClosed(partRef);
	}

	/**
	 * A view that becomes visible again is treated like an opened one, so its overrides are
	 * reapplied.
	 */
	public void partVisible(IWorkbenchPartReference partRef)
	{
		partOpened(partRef);
	}

	public void partInputChanged(IWorkbenchPartReference partRef)
	{
	}

	/**
	 * Any property id triggers a full reapply of the view's overrides.
	 */
	public void propertyChanged(Object source, int propId)
	{
		if (source == null)
		{
			return;
		}
		if (!(source instanceof IViewPart))
		{
			return;
		}
		IViewPart view = (IViewPart)source;
		_manager.override(view);
	}

	/**
	 * Runs each time a menu this object listens to is about to show, and reapplies overrides to
	 * that menu and its submenus.
	 */
	public void menuAboutToShow(IMenuManager manager)
	{
		overrideMenu(manager);
	}
	
	/**
	 * After a reset or a switch, the menu bar is overridden again before the new perspective.
	 */
	public void perspectiveReset(IWorkbenchPage page, IPerspectiveDescriptor desc)
	{
		overrideMenuBar();
		_manager.override(desc);
	}
	
	public void perspectiveSwitched(IWorkbenchPage page, IPerspectiveDescriptor oldDesc, IPerspectiveDescriptor newDesc)
	{
		overrideMenuBar();
		_manager.override(newDesc);
	}
	
	/**
	 * @param viewId
	 * the identifier of the view whose show view action is hidden
	 */
	public void hideShowView(String viewId)
	{
		// The check keeps each id in the list at most once.
		if (!isShowViewHidden(viewId))
		{
			hiddenShowViewActions.add(viewId);
		}
	}
	
	public boolean isShowViewHidden(String viewId)
	{
		return hiddenShowViewActions.contains(viewId);
	}
}
