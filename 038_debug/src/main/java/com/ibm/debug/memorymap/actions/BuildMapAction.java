package com.ibm.debug.memorymap.actions;

import com.ibm.debug.memorymap.MapElement;
import com.ibm.debug.memorymap.MemoryMap;
import com.ibm.debug.memorymap.MemoryMapLayout;
import com.ibm.debug.memorymap.MemoryMapParent;
import com.ibm.debug.memorymap.MemoryMapRendering;
import com.ibm.debug.memorymap.dialogs.ExpansionErrorDialog;
import com.ibm.debug.memorymap.utils.MemoryMapException;
import com.ibm.debug.memorymap.utils.MemoryMapLabels;
import com.ibm.debug.pdt.internal.common.CommonUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.DebugException;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.PlatformUI;

/**
 * Action for expanding the map.
 */
public class BuildMapAction extends Action 
{
	/**
	 * Rendering associated with this map
	 */
	private MemoryMapRendering fRendering;
	/**
	 * List of map elements to expand
	 */
	private List<Object> fExpandable; 
	/**
	 * Root of the selected map to expand
	 */
	private MemoryMap fExpansionRoot;
	/**
	 * List of map elements when build list option is used
	 */
	private List<Object> fMapElements;
	/**
	 * Roots of the maps to expand 
	 */
	private List<Object> fRootList;
	/**
	 * Exception that occurred in the expansion
	 */
    private Exception fException;
    /**
     * Map element that caused the exception.
     */
    private MapElement fCause;
    	

	/**
	 * Constructor.
	 * @param rendering Rendering to be using for expansion.
	 * @param selectedElementOnly <code>true</code> if action expands only the selected element.  <code>false</code> otherwise.
	 */
	public BuildMapAction(MemoryMapRendering rendering, boolean selectedElementOnly)
	{
		// The id picks both the action and its help context: selected element only, or the entire
		// map.
		super(MemoryMapLabels.expand_map_label);
		fRendering = rendering;
		fMapElements = new ArrayList<>();
		fRootList = new ArrayList<>();
		if (selectedElementOnly)
			this.setId("com.ibm.debug.memorymap.ExpandDSA"); //$NON-NLS-1$
		else
			this.setId("com.ibm.debug.memorymap.ExpandEntireMap"); //$NON-NLS-1$
        PlatformUI.getWorkbench().getHelpSystem().setHelp(this, getId());
	}
	

	/**
	 * Returns the exception that occurred (if any) during the expansion.
	 * @return exception that occurred or <code>null</code>.
	 */
	public Exception getException()
	{
		return fException;
	}
	

	/**
	 * Sets up the list of maps to be expanded.  Used when the action is needed outside the rendering.
	 * @param list list of maps to expand.
	 */
	public void setRootList(List<Object> list)
	{
		fRootList = list;
	}


	/**
	 * Sets the root of the map expansion.  Used when the action is needed outside the rendering.
	 * @param element root of the map.
	 */
	public void setExpansionRoot(MemoryMap element)
    {
        fRootList = new ArrayList<>(1);
        fRootList.add(element);
        fExpansionRoot = element;
    }


	@Override
	public void run()
	{
        ISelection currentSelection = fRendering.getSelection();
        if (currentSelection == null || currentSelection.isEmpty())
        	currentSelection = new StructuredSelection(fExpansionRoot);
    	// Elements that are already expanded are kept so they stay expanded after
    	// setExpandedElements.
    	fExpandable = new ArrayList<>(Arrays.asList(fRendering.getExpandedElements()));
    	fExpandable.addAll(fRootList);
    	boolean expand = true;
    	startExpansion(false, expand, true);
    	// A cancel is not an error. Its InterruptedException carries the cancelling message, which
    	// is matched here to skip the dialog.
    	if (fException != null && !MemoryMapLabels.ExpandMapAction_cancelling_expansion.equals(fException.getMessage()))
    	{
    		// The failing element is expanded and selected so the user lands on it.
    		if (fCause != null)
    		{
    			fExpandable.add(fCause);
    			currentSelection = new StructuredSelection(fCause);
    		}
			String [] buttonLabels = new String [] { IDialogConstants.OK_LABEL, IDialogConstants.CANCEL_LABEL };
			ExpansionErrorDialog dialog = new ExpansionErrorDialog(
				fException,
				CommonUtils.getShell(),
				buttonLabels,
				false);
			dialog.setBlockOnOpen(true);
			// OK still expands what was built before the failure; Cancel leaves the tree as it
			// was.
			expand = dialog.open() == Window.OK;
			
    	}
        if (expand)
        {
            // Refresh is suspended around the bulk expansion and enabled again afterwards.
            fRendering.disableRefresh();
            fRendering.setExpandedElements(fExpandable.toArray());  // build the map and expand the tree.
            fRendering.enableRefresh();
        }
        fRendering.setSelection(currentSelection);
        // Only run adds to fExpandable. runWithoutExpand passes expandViewer false, so nothing is
        // ever added to this immutable empty list.
        fExpandable = Collections.emptyList();
    }


    /**
     * Runs list creation without actually expanding the tree.
     * @param showProgressDialog - true if a progress dialog is to be displayed
     * @return List of map elements.
     */
    public List<Object> runWithoutExpand(boolean showProgressDialog)
	{
    	startExpansion(true, false, showProgressDialog);
    	// The roots are appended after all of their descendants.
    	fMapElements.addAll(fRootList);
    	if (fException != null && fCause != null)
    	{
    		fRendering.setSelection(fCause);
    	}
    	List<Object> elements = fMapElements;
    	// Left as an immutable empty list; startExpansion makes a new list before each use.
    	fMapElements = Collections.emptyList();
		return elements;
	}


    /**
     * Starts the actual expansion
     * @param createList - true if a list should be created without expanding the tree
     * @param expandViewer - true if the viewer should be expanded
     * @param displayProgress - true if a progress dialog should be displayed
     */
	private void startExpansion(final boolean createList, final boolean expandViewer, boolean displayProgress)
	{
        // Cleared so a result from an earlier run is not reported again.
        fException = null;
        fCause = null;
        ProgressMonitorDialog p = new ProgressMonitorDialog(CommonUtils.getShell());
        p.setBlockOnOpen(false);
        // When displayProgress is false the work still runs, but no dialog is shown.
        p.setOpenOnRun(displayProgress);
        p.setCancelable(true);
        fMapElements = new ArrayList<>(20);
        IRunnableWithProgress runnable = new IRunnableWithProgress()
        {
            public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
            {
                monitor.beginTask(MemoryMapLabels.ExpandMapAction_expanding_map, IProgressMonitor.UNKNOWN);
                for (int i = 0 ; i < fRootList.size() ; i++)
                {
                    // Must be set per root: expandSingleElement compares against it to pick how
                    // children are built.
                    fExpansionRoot = (MemoryMap) fRootList.get(i);
                    expandSingleElement(monitor, createList, expandViewer, fExpansionRoot, 0);
                }
                monitor.done();
            }
        };
        try
        {
            // Runs in a separate thread and can be cancelled. A failure or cancel comes back as
            // one of the exceptions below.
            p.run(true, true, runnable);
        }
        catch (InvocationTargetException e)
        {
            // Unwrapped so callers see the underlying exception, such as a MemoryMapException.
            fException = (Exception) e.getTargetException();
        }
        catch (InterruptedException e)
        {
            // Reached on cancel; the message is ExpandMapAction_cancelling_expansion.
            fException = e;
        }
	}
	
	
	/**
	 * Expands a single map element and its descendants.
	 * @param monitor Monitor for this operation.
	 * @param createList <code>true</code> if a list is to be created.
	 * @param expandViewer <code>true</code> if the viewer is to be expanded.
	 * @param element <code>MemoryMap</code> element to expand.
	 * @param depth Depth of nesting.
	 * @throws InvocationTargetException
	 * @throws InterruptedException
	 */
	private void expandSingleElement(IProgressMonitor monitor, boolean createList, boolean expandViewer, MemoryMap element, int depth) throws InvocationTargetException, InterruptedException
	{
	    if (monitor.isCanceled())
	    {
	        throw new InterruptedException(MemoryMapLabels.ExpandMapAction_cancelling_expansion);
	    }
	    // Only elements not yet built are checked for recursion.
	    if (!element.isBuilt() && isRecursiveStructure(element))
	    {
	    	String msg = MemoryMapLabels.ExpandMapAction_map_is_recursive;
	    	String field = element.getName();
	    	MemoryMapException mme = new MemoryMapException(field, msg, element.getLayout().getMappingFile(), 4);
	    	InvocationTargetException exception = new InvocationTargetException(mme);
            fCause = element;
	    	throw exception;
	    }
	    String [] binding = new String [] {element.getName(), String.valueOf(element.getLength()), String.valueOf(depth)}; 
        monitor.subTask(NLS.bind(MemoryMapLabels.expand_map_current_item, binding));
        MapElement[] children = null;
        try
		{
		    // Tell the expander to only expand the first level and not the entire tree below the root.
			children = element.getChildren(!element.isMap() || element == fExpansionRoot);
		}
		catch (Exception e)
		{
		    Exception exception = e;
			if (exception instanceof DebugException && ((DebugException) exception).getStatus().getException() instanceof Exception)
			{
                // A DebugException is replaced by the exception carried in its status, when it carries one.
                exception = (Exception) ((DebugException) exception).getStatus().getException();
			}
		    fCause = element;
			throw new InvocationTargetException(exception);
		}
		if (createList)
		{
			fMapElements.addAll(Arrays.asList(children));
		}
		// Cancellation is checked once every 25 children, at i = 0, 25, 50 and so on.
		int pollingInterval = 25;
		for (int i = 0 ; i < children.length ; i++)
	    {
	        if (i % pollingInterval == 0 && monitor.isCanceled())
	        {
	            throw new InterruptedException(MemoryMapLabels.ExpandMapAction_cancelling_expansion);
	        }
	        MapElement childElement = children[i];
	        if (childElement.hasChildren())
	        {
	        	if (childElement instanceof MemoryMap)
	        	{
	        		MemoryMap child = (MemoryMap) childElement;
	        		expandSingleElement(monitor, createList, expandViewer, child, depth + 1);
	        		// Only children that were actually built are queued for expansion in the
	        		// viewer.
	        		if (child.isBuilt() && expandViewer)
	        		{
	        			fExpandable.add(child);
	        		}
	        	}
				else if (createList)
	            {
                    // Children of non-MemoryMap elements are listed but not descended into.
                    fMapElements.addAll(childElement.getChildrenAsList());
	            }
	        }
	    }
	}


    /**
     * Returns whether or not this map will result in a recursive map.
     * @param element
     * @return true if recursion is detected, false otherwise
     */
    private boolean isRecursiveStructure(MemoryMap element) 
    {
        // Only structures can nest themselves.
        if (!element.isStructure())
        {
            return false;
        }
        boolean isPotentiallyRecursive = false;
        MemoryMapLayout elementLayout = element.getLayout();
        IPath layoutPath = new Path(elementLayout.getMappingFile());
        MapElement parent = element.getParent();
        // Walks up the ancestors until the root, which is a MemoryMapParent.
        while (!(parent instanceof MemoryMapParent))
        {
            MemoryMapLayout parentLayout = parent.getLayout();
            IPath parentPath = new Path(parentLayout.getMappingFile());
            // Recursive means an ancestor has a different layout, whose layout type equals this
            // element's type, from the same mapping file. The files are compared as paths, not as
            // strings.
            if (parentLayout != elementLayout && parentLayout.getLayoutType().equals(element.getType()) &&
            		layoutPath.equals(parentPath))
            {
                isPotentiallyRecursive = true;
                break;
            }
            parent = parent.getParent();
        }
        return isPotentiallyRecursive;
    }
}
