package com.ibm.debug.internal.common;

import com.ibm.debug.common.sourcelocation.ISourceLocationManager;

import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.ISourceLocator;
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;

/**
 * class that listens to see what changes on the debug view and sees if the system property of whether we're a common source location session
 * is set correctly.
 */
public class CommonActiveManager implements ISelectionListener
{
  public static final String IBMCopyRight = "(C) Copyright Acme Software Ltd. 2003, 2004. All rights reserved."; //$NON-NLS-1$

  /**
   * fCAManager is the active manager.
   */
  private static CommonActiveManager fCAManager = null;

  /**
   * Constructor - no one can construct a CommonActiveManager but we
   */
  private CommonActiveManager()
  {
    // we don't want anyone else creating a CommonManager. Only we can do it.
  }

  /**
   * do any special startup (that is, add a selection listener to the debug view). This method only exists to get around Java's visibility issues
   * with static methods.
   */
  public static void startup()
  {
    // The flag is checked inside the runnable on the UI thread, so repeated startup calls before
    // it runs still register only one listener.
    Runnable r = new Runnable()
    {
      public void run()
      {
        if ((fCAManager == null))
        {
      	  fCAManager = new CommonActiveManager();
      	  // we're only interested in selection events on the debug view
          CommonDebugPlugin.getInstance().getWorkbench().getActiveWorkbenchWindow().getSelectionService().addSelectionListener(IDebugUIConstants.ID_DEBUG_VIEW, fCAManager);
        }
      }
    };

    // Registration happens later on the UI thread, so the listener is not yet attached when
    // startup returns.
    CommonUtils.getStandardDisplay().asyncExec(r);
  }

  /**
   * called when the selection in the debug view changes
   */
  public void selectionChanged(IWorkbenchPart part, ISelection sel)
  {
    // use the first element of a structured selection, otherwise the selection itself
    Object element;
	// An empty structured selection is not unwrapped; the selection object itself goes to the
	// launch and debug element checks below.
	if (sel != null && !sel.isEmpty() && sel instanceof IStructuredSelection)
	{
	  element = ((IStructuredSelection)sel).getFirstElement();
	}
	else if (sel == null)
	{
	  // Every exit path sets the property, so a stale "true" never outlives the selection that
	  // caused it.
	  System.setProperty(CommonDebugPlugin.getPluginID() + ".debugCommonActive", "false"); //$NON-NLS-2$ //$NON-NLS-1$
      return;
	}
	else
	{
	  element = sel;
	}

	// if we do not have a selection this usually means there is no launch source selected
	if (element == null) {
	  // A structured selection whose first element is null counts as no launch.
	  System.setProperty(CommonDebugPlugin.getPluginID() + ".debugCommonActive", "false"); //$NON-NLS-2$ //$NON-NLS-1$
      return;	  
	}
		
    // if they selected a launch, check the source of the launch
	ISourceLocator sl = null;
    if (element instanceof ILaunch)
    {
      // A launch with no configuration, or whose configuration no longer exists, leaves the
      // locator null and so reads as not common.
      if (((ILaunch)element).getLaunchConfiguration() != null && ((ILaunch)element).getLaunchConfiguration().exists())
      {
        sl = ((ILaunch)element).getSourceLocator();
      }
    }
    // if they selected a debug element (like a process, stack frame, or thread) check the source of its launch 
   	else if (element instanceof IDebugElement && ((IDebugElement)element).getLaunch().getLaunchConfiguration() != null && ((IDebugElement)element).getLaunch().getLaunchConfiguration().exists())
   	{
      sl = ((IDebugElement)element).getLaunch().getSourceLocator();
   	}
   	
    // Only a locator implementing ISourceLocationManager sets pluginID + ".debugCommonActive" to
    // the string "true".
    if (sl == null || !(sl instanceof ISourceLocationManager))
    {
    	System.setProperty(CommonDebugPlugin.getPluginID() + ".debugCommonActive", "false"); //$NON-NLS-2$ //$NON-NLS-1$
    }
    else
    {
      System.setProperty(CommonDebugPlugin.getPluginID() + ".debugCommonActive", "true"); //$NON-NLS-2$ //$NON-NLS-1$
    }
  }
  
  /**
   * do any special cleanup (that is, remove the selection listener from the debug view)
   */
  public static void cleanup()
  {
    if (fCAManager != null)
    {
      try
      {
        // Any failure while removing the listener is swallowed, so the property is still reset and
        // the singleton still cleared.
        CommonDebugPlugin.getInstance().getWorkbench().getActiveWorkbenchWindow().getSelectionService().removeSelectionListener(IDebugUIConstants.ID_DEBUG_VIEW, fCAManager);
      }
      catch (Exception e)
      {
      }
      System.setProperty(CommonDebugPlugin.getPluginID() + ".debugCommonActive", "false"); //$NON-NLS-2$ //$NON-NLS-1$
      
      // Clearing the singleton lets a later startup register a fresh listener.
      fCAManager = null;
    }
  }  
}
