/*
 * Adapts the workbench resource navigator to the iSeries project model: its tree starts at the
 * project root, uses the iSeries content and label providers and sorter, and is registered with
 * the root's viewer manager from createPartControl until dispose. The context menu is built on
 * each showing from a remote build submenu, the navigator's action group, contributions from the
 * projects plugin's menu registry and a properties action. getISeriesSelection turns the tree
 * selection into model resources, and callers can swap the sorter and filters once the tree
 * exists.
 */
package com.ibm.etools.iseries.perspective.internal.ui.navigator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.dialogs.PropertyDialogAction;
import org.eclipse.ui.views.navigator.ResourceNavigator;

import com.ibm.etools.iseries.perspective.IPStrings;
import com.ibm.etools.iseries.perspective.internal.model.impl.ISeriesProjectRoot;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesResource;
import com.ibm.etools.iseries.projects.ProjectsPlugin;
import com.ibm.etools.iseries.perspective.model.util.ISeriesModelUtil;

/**
 * The iSeries navigator: shows the iSeries projects of the model, their native and IFS
 * resources, local and remote. Its pop-up menu has the id
 * com.ibm.etools.iseries.perspective.navigatormenu and a submenu for the remote build actions.
 */
public class ISeriesNavigator extends ResourceNavigator
{
	public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$

	public static final String ID = "com.ibm.etools.iseries.perspective.iseriesnavigator"; //$NON-NLS-1$
	public static final String MENU_ID = "com.ibm.etools.iseries.perspective.navigatormenu"; //$NON-NLS-1$
	public static final String REMOTE_BUILD_MENU_ID = "com.ibm.etools.iseries.remotebuild.actions"; //$NON-NLS-1$

	/**
	 * Sorts by name until setObjectViewerSorter replaces it.
	 */
	private ISeriesNavigatorSorter sorter = new ISeriesNavigatorSorter(ISeriesNavigatorSorter.SORT_BY_NAME);
	/**
	 * The remote and local filters are held here for callers, which apply them through
	 * addObjectViewerFilter; this class does not add them itself.
	 */
	private final RemoteObjectViewerFilter remoteFilter = new RemoteObjectViewerFilter();
	private final LocalObjectViewerFilter localFilter = new LocalObjectViewerFilter();
	private ISeriesNavigatorActionGroup actionGroup;
	private PropertyDialogAction propertyAction;

	@Override
	public void createPartControl(Composite parent)
	{
		super.createPartControl(parent);
		getTreeViewer().setComparator(sorter);
		// Registering the tree lets the project root's viewer manager refresh it; dispose removes
		// it again.
		ISeriesProjectRoot.getInstance().getISeriesProjectViewerManager().addViewer(getTreeViewer());
		getActionGroup().fillActionBars(getViewSite().getActionBars());
	}

	@Override
	protected void initContentProvider(TreeViewer viewer)
	{
		viewer.setContentProvider(new ISeriesNavigatorContentProvider());
	}

	@Override
	protected void initLabelProvider(TreeViewer viewer)
	{
		viewer.setLabelProvider(new ISeriesNavigatorStatusLabelProvider());
	}

	@Override
	protected IAdaptable getInitialInput()
	{
		return ISeriesModelUtil.getISeriesProjectRoot();
	}

	@Override
	protected String getContextMenuId()
	{
		return MENU_ID;
	}

	@Override
	protected void fillContextMenu(IMenuManager menu)
	{
		MenuManager remoteBuild = new MenuManager(IPStrings.Navigator_Actions_remoteActions, REMOTE_BUILD_MENU_ID);
		// Adds the markers group0 to group3, which contributions can name to place their items
		// inside the submenu.
		for (int i = 0; i <= 3; i++) {
			remoteBuild.add(new GroupMarker("group" + i)); //$NON-NLS-1$
		}
		menu.add(remoteBuild);
		getActionGroup().fillContextMenu(menu, (IStructuredSelection) getTreeViewer().getSelection());
		menu.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
		// Registry contributions come after the additions separator, and the properties action
		// always goes last.
		ProjectsPlugin.getDefault().getMenuRegistry().menuAboutToShow(menu);
		// The properties action is made on the first showing and reused after that; dispose
		// releases it.
		if (propertyAction == null) propertyAction = new PropertyDialogAction(getSite(), getTreeViewer());
		menu.add(propertyAction);
	}

	/**
	 * The selection as iSeries model resources: workspace resources are looked up in the model,
	 * elements that are neither are left out.
	 */
	public IStructuredSelection getISeriesSelection()
	{
		// Before createPartControl there is no tree, and the result is an empty selection.
		ISelection selection = getTreeViewer() == null ? null : getTreeViewer().getSelection();
		if (!(selection instanceof IStructuredSelection)) {
			return StructuredSelection.EMPTY;
		}
		List<AbstractISeriesResource> result = new ArrayList<AbstractISeriesResource>();
		for (Iterator<?> i = ((IStructuredSelection) selection).iterator(); i.hasNext();) {
			Object element = i.next();
			// Elements already in the model are taken as they are, workspace resources are looked
			// up, and the order of the selection is kept.
			AbstractISeriesResource resource = ISeriesModelUtil.castToISeriesResource(element);
			if (resource == null && element instanceof IResource) {
				resource = ISeriesModelUtil.findISeriesResource((IResource) element);
			}
			if (resource != null) {
				result.add(resource);
			}
		}
		return new StructuredSelection(result);
	}

	public ISeriesNavigatorSorter getObjectViewerSorter()
	{
		return sorter;
	}

	public void setObjectViewerSorter(ISeriesNavigatorSorter sorter)
	{
		this.sorter = sorter;
		// Without a tree yet the sorter is only stored, and createPartControl applies it later.
		if (getTreeViewer() != null) {
			getTreeViewer().setComparator(sorter);
			getTreeViewer().refresh();
		}
	}

	public RemoteObjectViewerFilter getRemoteObjectViewerFilter()
	{
		return remoteFilter;
	}

	public LocalObjectViewerFilter getLocalObjectViewerFilter()
	{
		return localFilter;
	}

	public void addObjectViewerFilter(ViewerFilter filter)
	{
		// Needs the tree made by createPartControl, as does removeObjectViewerFilter.
		getTreeViewer().addFilter(filter);
	}

	public void removeObjectViewerFilter(ViewerFilter filter)
	{
		getTreeViewer().removeFilter(filter);
	}

	/**
	 * @return the action groups of this navigator, made on first use
	 */
	public ISeriesNavigatorActionGroup getActionGroup()
	{
		// Made on first use, by createPartControl or the first context menu, so both share one
		// group.
		if (actionGroup == null) actionGroup = new ISeriesNavigatorActionGroup(this);
		return actionGroup;
	}

	@Override
	public void dispose()
	{
		if (actionGroup != null) actionGroup.dispose();
		if (propertyAction != null) propertyAction.dispose();
		// The tree is taken out of the viewer manager before the superclass disposes the view.
		if (getTreeViewer() != null) {
			ISeriesProjectRoot.getInstance().getISeriesProjectViewerManager().removeViewer(getTreeViewer());
		}
		super.dispose();
	}
}
