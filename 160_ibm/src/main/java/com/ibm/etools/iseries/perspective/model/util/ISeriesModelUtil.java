/*
 * Static helpers for the iSeries project model: getting the synchronized project root, testing
 * resource types against a bit mask, comparing properties with a properties model, switching
 * perspective, and selecting a resource in open workbench parts. The four
 * selectRevealInISeriesProjectView overloads all lead to selectAndReveal. It gathers the views and
 * editors already created on the active page and queues an asynchronous selectReveal on each one
 * that is, or adapts to, ISetSelectionTarget. It can then expand the node in every tree viewer
 * registered with the project root's viewer manager. Failures are logged or shown in a dialog
 * rather than thrown.
 */
package com.ibm.etools.iseries.perspective.model.util;

import com.ibm.etools.iseries.perspective.internal.model.impl.ISeriesProjectRoot;
import com.ibm.etools.iseries.perspective.internal.util.DialogUtil;
import com.ibm.etools.iseries.perspective.internal.util.SelectionUtil;
import com.ibm.etools.iseries.perspective.internal.util.Util;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesResource;
import com.ibm.etools.iseries.perspective.model.IISeriesPropertiesModel;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.part.ISetSelectionTarget;
import org.eclipse.ui.part.ViewPart;

/**
 * Basic utilities for the iSeries project model
 */
public class ISeriesModelUtil
{

	public static final String COPYRIGHT = "\u00a9 Copyright IBM Corp 2002, 2006.  All Rights Reserved.";


	/**
	 * Returns the synchronized project root, or null if it could not be obtained.
	 */
	public static final ISeriesProjectRoot getISeriesProjectRoot()
	{
		// Any exception from getting or synchronizing the root is logged and turned into a null
		// return, so callers must check for null.
		try
		{
			ISeriesProjectRoot root = ISeriesProjectRoot.getInstance();
			// The root is synchronized on every call, not only when it is first obtained.
			root.synchronize();
			return root;
		}
		catch(Exception e)
		{
			Util.logInternalError(e, null);
		}

		return null;
	}

	/**
	 * Returns the argument casted as a ISeriesResource to the extent that it can.
	 */
	public static final AbstractISeriesResource castToISeriesResource(Object object)
	{
		AbstractISeriesResource inst = null;
		// instanceof is false for null, so a null argument also yields null.
		if (object instanceof AbstractISeriesResource) {
			inst = (AbstractISeriesResource) object;
			return inst;
		}
		return null;
	}


	/**
	 * Performs necessary handling to switch to the iSeries project perspective and make it visible.
	 */
	public static void showISeriesProjectPerspective()
	{
		try {
			PlatformUI.getWorkbench().showPerspective("com.ibm.etools.iseries.perspective.iseriesperspectiveid",getActiveWorkbenchWindow());
		} catch (WorkbenchException exception) {
			// A failure to switch perspective is reported in an internal error dialog, with null
			// passed as the first argument.
			DialogUtil.showInternalError(null, exception);
		}
	}




	public static final AbstractISeriesResource findISeriesResource(
		IResource resource)
	{
		return AbstractISeriesResource.findISeriesResource(resource, true);
	}


	public static final boolean iSeriesResourceIsType(AbstractISeriesResource resource, int resourceMask)
	{
		// Type codes are bit flags, and the test is true when any bit of the mask is set in the
		// type. For example, type 0x04 with mask 0x06 gives 0x04, so the result is true; with mask
		// 0x03 it gives 0, so false. A zero mask always yields false.
		if((resource.getType() & resourceMask) != 0x00)
		{
			return true;
		}
		return false;
	}


	/**
	 * Returns true only if the selection is non-empty and each element is an
	 * AbstractISeriesResource sharing at least one bit with the mask. The first element that fails
	 * either test ends the scan with false.
	 */
	public static final boolean allISeriesResourcesAreOfType(IStructuredSelection selection, int resourceMask)
	{
		// An empty selection contains no ISeriesResources
		if (selection.isEmpty()) { return false; }

		Iterator resources = selection.iterator();
		while(resources.hasNext())
		{
			Object next = resources.next();
			if(next instanceof AbstractISeriesResource)
			{
				if(iSeriesResourceIsType((AbstractISeriesResource) next, resourceMask))
				{
					continue;
				}
				return false;
			}
			return false; // Every element has to be an ISeriesResource
		}
		return true; // All were ISeriesResources of the given type

	}

	public static final String findFirstDifferentProperty(IISeriesPropertiesModel propertiesModel, Properties properties)
	{
		// Only keys stored directly in the table are enumerated: Hashtable.keys does not walk
		// defaults chained through the Properties(defaults) constructor.
		Enumeration keys = properties.keys();
		String currentKey = null;
		while(keys.hasMoreElements())
		{
			currentKey = (String) keys.nextElement();
			// A key the model lacks counts as different, because equals(null) is false. Hashtable
			// enumeration order is unspecified, so when several keys differ, which one is returned
			// is not defined. An empty table or full agreement yields null.
			if(properties.getProperty(currentKey).equals(propertiesModel.getProperty(currentKey)))
			{
				continue;
			}
			return currentKey;
		}

		return null;
	}


	/**
	 * The overloads take either an AbstractISeriesResource or an IResource and, when no window is
	 * given, use the active one. All of them hand the object unchanged to selectAndReveal.
	 */
	public static final void selectRevealInISeriesProjectView
		(AbstractISeriesResource resource,
		 IWorkbenchWindow        window,
		 boolean expandSelection)
	{
		selectAndReveal(resource, window, expandSelection);
	}


	public static final void selectRevealInISeriesProjectView
		(org.eclipse.core.resources.IResource resource,
		 IWorkbenchWindow       window,
		 boolean expandSelection)
	{
		selectAndReveal(resource, window, expandSelection);
	}


	public static final void selectRevealInISeriesProjectView(org.eclipse.core.resources.IResource resource,
		boolean expandSelection)
	{
		selectAndReveal(resource, getActiveWorkbenchWindow(), expandSelection);
	}

	public static final void selectRevealInISeriesProjectView(AbstractISeriesResource resource, boolean expandSelection)
	{
		selectAndReveal(resource, getActiveWorkbenchWindow(), expandSelection);
	}


	/**
	 * Selects and reveals the resource in every open part that accepts a selection,
	 * optionally expanding it in the project tree viewers.
	 */
	static void selectAndReveal(
		Object newResource,
		IWorkbenchWindow window,
		boolean expandSelection)
	{
		try
		{
			// Without a window or a resource the method returns silently.
			if (window == null || newResource == null)
				return;

			// Perform Actual Navigation

			// get active page
			IWorkbenchPage page = window.getActivePage();
			if (page == null) {
				return;
			}

			List parts = new ArrayList();

			// getPart(false) returns only parts that already exist, so views or editors that are
			// not yet restored are not created just to receive the selection.
			IViewReference[] viewRefs = page.getViewReferences();
			for (int i = 0; i < viewRefs.length; i++) {
				if (viewRefs[i].getPart(false) != null) {
					parts.add(viewRefs[i].getPart(false));
				}
			}

			IEditorReference[] refs = page.getEditorReferences();
			for (int i = 0; i < refs.length; i++) {
				if (refs[i].getPart(false) != null) {
					parts.add(refs[i].getPart(false));
				}
			}

			// One selection object is shared by every target and by the tree viewer expansion
			// below.
			final StructuredSelection selection = new StructuredSelection(newResource);
			Iterator partIterator = parts.iterator();

			while (partIterator.hasNext()) {
				IWorkbenchPart part = (IWorkbenchPart) partIterator.next();
				ISetSelectionTarget target = null;
				// A part that does not implement ISetSelectionTarget directly may still offer it
				// through getAdapter; parts offering neither are skipped.
				if (part instanceof ISetSelectionTarget) {
					target = (ISetSelectionTarget) part;
				} else {
					target = part.getAdapter(ISetSelectionTarget.class);
				}
				if (target != null) {
					final ISetSelectionTarget finalTarget = target;
					// asyncExec queues the selection on the display thread, so it does not run
					// inline here. Exceptions raised inside it are logged in the runnable, because
					// they cannot reach the outer catch.
					window.getShell().getDisplay().asyncExec(
						new Runnable() {
							public void run() {
								try {
									finalTarget.selectReveal(selection);

									if (finalTarget instanceof ViewPart) {
										ViewPart view = (ViewPart)finalTarget;
										// When the target is the view with this id, that view is
										// also shown on the active page after the selection is
										// made.
										if (view.getViewSite().getId().equals("com.ibm.etools.iseries.perspective.iseriesnavigator")) {
											window.getActivePage().showView("com.ibm.etools.iseries.perspective.iseriesnavigator");
										}
									}
								}
								catch (Exception e) {
									Util.logInternalError(e, null);
								}

							}
						});
				}
			} // while

			// Expand the selected node in each project tree viewer
			if (expandSelection) {
				// Expansion applies to every tree viewer known to the project root's viewer
				// manager, independent of which parts received the selection above.
				TreeViewer[]  viewerList = ISeriesProjectRoot.getInstance().getISeriesProjectViewerManager().getTreeViewerList();
				for (int i=0; i<viewerList.length; i++) {

					expandViewerNode(viewerList[i], selection);
				}
			}
		}
		catch (Exception e)
		{
			Util.logInternalError(e, null);
		}
	}

	static IWorkbenchWindow getActiveWorkbenchWindow()
	{
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow();
	}


	static void expandViewerNode(TreeViewer treeViewer, StructuredSelection selection)
	{
		// SelectionUtil first converts the selection into iSeries resources; if nothing remains,
		// the viewer is left untouched.
		selection = SelectionUtil.convertIntoISeriesResourceStructuredSel(selection);

		if(!selection.isEmpty())
		{
			StructuredSelection ssel = selection;

			Object[] items = ssel.toArray();

			// Redraw is switched off around the loop so the tree repaints once, after every item
			// has been expanded by one level.
			treeViewer.getControl().setRedraw(false);
			for(int i = 0; i < items.length; i++)
			{
				treeViewer.expandToLevel(items[i], 1);
			}
			treeViewer.getControl().setRedraw(true);
		}
	}
}
