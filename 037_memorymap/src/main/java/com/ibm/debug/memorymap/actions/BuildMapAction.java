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
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.PlatformUI;

/**
 * Builds the maps in the root list inside a cancellable progress dialog, optionally expanding them
 * in the viewer. It keeps the last exception and the element that caused it.
 */
public class BuildMapAction extends Action
{

	private MemoryMapRendering fRendering;
	private List<Object> fExpandable;
	private MemoryMap fExpansionRoot;

	private List<Object> fMapElements;
	//If ExpandMapAction is operating on a selection or an entire mapping file,
	//we need to deal with multiple objects
	private List<Object> fRootList;

	//Exception from the last expansion, if any
	private Exception fException;
	//Element that caused a failure
	private MapElement fCause;

	public BuildMapAction(MemoryMapRendering rendering, boolean isDeep)
	{
		super(MemoryMapLabels.expand_map_label);
		fRendering = rendering;
	    fMapElements = new ArrayList<Object>();
	    fRootList = new ArrayList<Object>();
	    if(isDeep){
	    // isDeep only selects the action id and help context.
	    setId("com.ibm.debug.memorymap.ExpandDSA");} //$NON-NLS-1$
	    else{
	    setId("com.ibm.debug.memorymap.ExpandEntireMap");} //$NON-NLS-1$
	    
	    PlatformUI.getWorkbench().getHelpSystem().setHelp(this, this.getId());

	}

	public Exception getException()
	{
		return fException;
	}

	public void setRootList(List<Object> rootList)
	{
		fRootList = rootList;
	}

	public void setExpansionRoot(MemoryMap root)
	{
		// This replaces any root list set earlier with just this root. run also selects this root
		// when the rendering has no selection.
		fRootList = new ArrayList<Object>(1);
		fRootList.add(root);
		fExpansionRoot = root;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.action.Action#run()
	 */
	public void run()
	{
		

		
		ISelection selection = fRendering.getSelection();
		if(selection == null || selection.isEmpty())
			selection = new StructuredSelection(fExpansionRoot);
		// Elements already expanded are kept, so a build only adds to the expansion.
		fExpandable = new ArrayList<Object>(Arrays.asList(fRendering.getExpandedElements()));
		fExpandable.addAll(fRootList);

		boolean expand = true;

		startExpansion(false, true, true);

		// A cancel is not reported. expand stays true, so whatever was built before cancelling is
		// still expanded.
		if(fException != null && !MemoryMapLabels.ExpandMapAction_cancelling_expansion.equals(fException.getMessage()))
		{
			//We have an InvocationTargetException or an InterruptedException
			//that wasn't caused by the user hitting cancel
			if(fCause != null)
			{
				// The failing element is expanded and selected so the user lands on it.
				fExpandable.add(fCause);
				selection = new StructuredSelection(fCause);
			}

			String[] labels = new String[]{IDialogConstants.OK_LABEL, IDialogConstants.CANCEL_LABEL};
			ExpansionErrorDialog dialog = new ExpansionErrorDialog(fException,CommonUtils.getShell(), labels, false);
			dialog.setBlockOnOpen(true);
			expand = (dialog.open() == 0);//Returns 0 if OK is pressed, which means we go on
			//with the expansion
		}

		if(expand)
		{
			fRendering.disableRefresh();
			fRendering.setExpandedElements(fExpandable.toArray());
			fRendering.enableRefresh();
		}

		fRendering.setSelection(selection);
		// fExpandable becomes immutable here. expandSingleElement adds to it only when
		// expandViewer is true, which only run passes after reassigning it.
		fExpandable = Collections.emptyList();

	}

	/**
	 * Builds the map without expanding it in the viewer. This method can
	 * be used to expand an entire mapping file and collect its elements
	 * @param showProgress A boolean indicating whether to show the progress dialog during expansion
	 * @return A list of objects that are built by this access (aka, the built objects)
	 */
	public List<Object> runWithoutExpand(boolean showProgress)
	{
		//Don't do a full map expansion when retrieving built objects
		//to avoid problem with recursive structures
		startExpansion(true, false, showProgress);
		// Roots are appended after everything built beneath them. The list is swapped for an
		// immutable empty one before it is returned.
		fMapElements.addAll(fRootList);
		if(fException != null && fCause != null)
			fRendering.setSelection(fCause);
		List<Object> temp = fMapElements;
		fMapElements = Collections.emptyList();
		return temp;
	}

	/**
	 * This method actually starts the Expansion. It creates a ProgressMonitorDialog and calls the runnable,
	 * which in turn calls the other methods. Errors are caught by the dialog. 
	 * @param createList A boolean indicating whether the built elements are collected into a list
	 * @param expandViewer A boolean indicating whether built maps are marked for expansion in the viewer
	 * @param showProgressDialog A boolean indicating whether the progress dialog needs to be shown
	 */
	private void startExpansion(boolean createList, boolean expandViewer, boolean showProgressDialog)
	{
		// Results from a previous run are cleared, so getException only reports this run.
		fException = null;
		fCause = null;

		ProgressMonitorDialog p = new ProgressMonitorDialog(CommonUtils.getShell());
		p.setBlockOnOpen(false);
		// The dialog appears only when asked for; the runnable still gets a monitor either way.
		p.setOpenOnRun(showProgressDialog);
		p.setCancelable(true);

		fMapElements = new ArrayList<Object>(20);

		//Create the IRunnableWithProgress
		IRunnableWithProgress runnable = new IRunnableWithProgress()
		{
			public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
			{
				// IProgressMonitor.UNKNOWN gives an indeterminate progress bar.
				monitor.beginTask(MemoryMapLabels.ExpandMapAction_expanding_map, IProgressMonitor.UNKNOWN);
			
				for(int i = 0; i < fRootList.size(); i++)
				{
				
					// fExpansionRoot changes for each root, which controls the getChildren
					// argument below.
					fExpansionRoot = (MemoryMap) fRootList.get(i);			
					expandSingleElement(monitor, createList, expandViewer, fExpansionRoot, 0);
				}
				monitor.done();
			}
		};

		//Run the IRunnableWithProgress
		try
		{
			// fork=true runs the build off the UI thread; cancelable=true enables the cancel
			// button polled below.
			p.run(true, true, runnable);
		}
		catch(InvocationTargetException ite)
		{
			fException = (Exception)ite.getTargetException();
		}
		catch(InterruptedException e)
		{
			fException = e;
		}
	}

	/**
	 * This method is called recursively to expand a map. It updates the ProgressMonitorDialog as it
	 * proceeds, thus providing a way to measure progress and cancel the UI-initiated expansion
	 * @param monitor The IProgressMonitor that is being updated in this method
	 * @param createList A boolean indicating whether the built elements are collected into a list
	 * @param expandViewer A boolean indicating whether built maps are marked for expansion in the viewer
	 * @param element The element being expanded
	 * @param recursionDepth An integer used to track the recursion depth of this method. It is purely
	 * cosmetic, but can be helpful in tracking down errors
	 * @throws InvocationTargetException when something goes wrong in MapElements.getChildren()
	 * or the structure is recursive
	 * @throws InterruptedException when the user hits cancel. It is thrown immediately before the
	 * expansion actually ends
	 */
	private void expandSingleElement(IProgressMonitor monitor, boolean createList, boolean expandViewer,
			MemoryMap element, int recursionDepth) throws InvocationTargetException, InterruptedException
	{
		//Cancel the expansion if the user hits the cancel button
		if(monitor.isCanceled())
			throw new InterruptedException(MemoryMapLabels.ExpandMapAction_cancelling_expansion);

		//Check if the map is recursive. Only if this is the *first* time
		//this map element is built AND it has already been built elsewhere in the map
		//then we need to throw a memory map exception. Look up the tree to see if something
		//of this type has already been built
		if(!element.isBuilt() && isRecursiveStructure(element))
		{
			String err = MemoryMapLabels.ExpandMapAction_map_is_recursive;
			String name = element.getName();
			MemoryMapException mme = new MemoryMapException(name,err,element.getLayout().getMappingFile(),
					4);
			InvocationTargetException ite = new InvocationTargetException(mme);
			fCause = element;//Show this element in the Memory Map view
			throw ite;
		}

		String[] args = new String[]{element.getName(), String.valueOf(element.getLength()), String.valueOf(recursionDepth)};
		monitor.subTask(NLS.bind(MemoryMapLabels.expand_map_current_item, args));
		MapElement[] children = new MapElement[0];
		//Call getChildren() within a try/catch block to catch the first InvocationTargetException
		//possible and bubble it up
		try
		{
			// The argument is true for non-map elements and for the current expansion root, and
			// false for nested maps.
			children = element.getChildren(!element.isMap() || element == fExpansionRoot);
		}
		catch(Exception e1)
		{
			Exception e;
			// A DebugException whose status carries an exception is unwrapped to it, so the error
			// dialog shows the underlying error.
			if(e1 instanceof DebugException && ((DebugException)e1).getStatus().getException() instanceof Exception)
				e = (Exception)((DebugException)e1).getStatus().getException();
			else
				e = e1;
			fCause = element;//Show this element in the Memory Map view
			throw new InvocationTargetException(e);
		}

		//Collect the children when building a list
		if(createList)
			fMapElements.addAll(Arrays.asList(children));

		// With 25, cancellation is checked at children 0, 25 and 50, so 60 children cost 3 checks.
		final int pollingInterval = 25;
		for(int i = 0; i < children.length; i++)
		{
			//Only poll for cancellation every few children to limit the overhead
			if(i % pollingInterval == 0)
			{
				if(monitor.isCanceled())
					throw new InterruptedException(MemoryMapLabels.ExpandMapAction_cancelling_expansion);
			}
			
			MapElement current = children[i];
			if(current.hasChildren())
			{
				if(current instanceof MemoryMap)
				{
					MemoryMap map = (MemoryMap) current;
					expandSingleElement(monitor, createList, expandViewer, map, recursionDepth + 1);
					// Only maps that actually got built are marked for expansion in the viewer.
					if(map.isBuilt() && expandViewer)
						fExpandable.add(map);
				}
				//Otherwise, we just need the built children (ie, elements, basic types, arrays)
				//Only add the built objects if we're building the list
				else if(createList == true)
					fMapElements.addAll(current.getChildrenAsList());
			}
		}
	}

	/**
	 * Walks the ancestors up to the MemoryMapParent. Recursion means an ancestor with a different
	 * layout object, the same layout type as the element's type, and the same mapping file.
	 * Non-structures are never recursive.
	 */
	private boolean isRecursiveStructure(MemoryMap element)
	{
		if(!element.isStructure())
			return false;
		boolean recFound = false;
		MemoryMapLayout type = element.getLayout();
		// Paths are compared as IPath values, not raw strings.
		IPath typePath = new Path(type.getMappingFile());
		MapElement candidate = element.getParent();
		while(true)
		{
			if(candidate instanceof MemoryMapParent)
				break;
			MemoryMapLayout srcLayout = candidate.getLayout();
			IPath srcPath = new Path(srcLayout.getMappingFile());
			if(srcLayout != type && srcLayout.getLayoutType().equals(element.getType()) && typePath.equals(srcPath))
			{
				recFound = true;
				break;
			}
			candidate = candidate.getParent();
		}

		return recFound;
	}
}
