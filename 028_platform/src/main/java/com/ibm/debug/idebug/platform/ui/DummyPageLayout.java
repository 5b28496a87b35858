/*
 * Stands in for a workbench page layout, so a perspective factory can run against it and report
 * which views it would place without building a real layout. Each add method records only the id
 * in its own list and drops the relationship, ratio and reference id. Folders made through it keep
 * their own view lists and are held in two tables keyed by folder id. getContributedViewIds later
 * merges the lists that hold views, and those folders, into one list without duplicates. Editor
 * area visibility and the fixed flag are only stored and returned, and one shared view layout
 * answers for every view.
 */
package com.ibm.debug.idebug.platform.ui;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPlaceholderFolderLayout;
import org.eclipse.ui.IViewLayout;

public class DummyPageLayout
	implements IPageLayout
{
	/**
	 * Result list of getContributedViewIds. It is kept between calls and only grows, with
	 * duplicates skipped.
	 */
	protected		ArrayList			contributedViewIds			= null; 
	protected    	ArrayList			actionSets					= null;
	protected    	ArrayList			fastViews					= null;
	protected    	ArrayList			wizardShortcuts				= null;
	protected    	ArrayList			perspectiveShortcuts		= null;
	protected    	ArrayList			views						= null;
	protected    	ArrayList			placeholders				= null;
	protected    	ArrayList			showInParts					= null;
	protected    	ArrayList			showViewShortcuts			= null;
	protected    	ArrayList			standaloneViews				= null;
	/**
	 * Folders keyed by folder id. A second createFolder with the same id replaces the first, and
	 * the first folder's views are then no longer contributed.
	 */
	protected   	Hashtable			folderLayouts				= null;
	protected    	Hashtable			placeholderFolderLayouts	= null;
	protected   	boolean 	        isEditorAreaVisible			= true;
	protected	   	boolean				isLayoutFixed				= false;
	/**
	 * The same object is handed out for every view id, so a setting made through one view's layout
	 * is seen by all of them.
	 */
	protected		IViewLayout			viewLayout					= null;

	public DummyPageLayout()
	{
		contributedViewIds			= new ArrayList();
		actionSets					= new ArrayList();
		fastViews					= new ArrayList();
		wizardShortcuts				= new ArrayList();
		perspectiveShortcuts		= new ArrayList();
		views						= new ArrayList();
		placeholders				= new ArrayList();
		showInParts					= new ArrayList();
		showViewShortcuts			= new ArrayList();
		standaloneViews				= new ArrayList();
		folderLayouts				= new Hashtable();
		placeholderFolderLayouts	= new Hashtable();
		viewLayout					= new DummyViewLayout();
	}

	/**
	 * Merges ids from fast views, views, placeholders, show-view shortcuts, standalone views and
	 * both kinds of folder. Action sets and wizard, perspective and show-in shortcuts are left
	 * out. For example, views [a, b] and placeholders [b, c] give [a, b, c]. Folder contents come
	 * from Hashtable enumerations, whose order is not fixed, so folder view ids follow the plain
	 * lists in no set order.
	 */
	public ArrayList getContributedViewIds() 
	{
		addContributedViewIds(fastViews);
		addContributedViewIds(views);
		addContributedViewIds(placeholders);
		addContributedViewIds(showViewShortcuts);	
		addContributedViewIds(standaloneViews);
		Enumeration	e;
		e  = folderLayouts.elements();
		while (e.hasMoreElements())
		{
			Object	element;
			element = e.nextElement();
			if (element == null    ||
				!(element instanceof DummyFolderLayout))
			{
				continue;
			}
			DummyFolderLayout	folder;
			folder = (DummyFolderLayout)element;
			addContributedViewIds(folder.views);
		}	
		e  = placeholderFolderLayouts.elements();
		while (e.hasMoreElements())
		{
			Object	element;
			element = e.nextElement();
			if (element == null ||
				!(element instanceof DummyPlaceholderFolderLayout))
			{
				continue;
			}
			DummyPlaceholderFolderLayout	folder;
			folder = (DummyPlaceholderFolderLayout)element;
			addContributedViewIds(folder.views);
		}
		return contributedViewIds;
	}

	/**
	 * Appends each non-null id that is not already present. The contains check is a linear scan,
	 * so merging n ids costs on the order of n squared comparisons.
	 */
	protected void addContributedViewIds(ArrayList viewIdList)
	{
		Iterator	i;
		i = viewIdList.iterator();	
		while (i.hasNext())
		{
			Object	id;
			id = i.next();
			if (id == null ||
				contributedViewIds.contains(id))
			{
				continue;
			}
			contributedViewIds.add(id);
		} 
	}

	public void addActionSet(String actionSetId)
	{
		actionSets.add(actionSetId);
	}

	public void addFastView(String id)
	{
		fastViews.add(id);
	}

	/**
	 * The ratio is dropped, and the view is recorded like any other fast view.
	 */
	public void addFastView(String id, float ratio) 
	{
		addFastView(id);
	}

	public void addNewWizardShortcut(String id)
	{
		wizardShortcuts.add(id);
	}

	public void addPerspectiveShortcut(String id)
	{
		perspectiveShortcuts.add(id);
	}

	public void addPlaceholder(String viewId, int relationship, float ratio, String refId)
	{
		placeholders.add(viewId);
	}

	public void addShowInPart(String id)
	{
		showInParts.add(id);
	}

	public void addShowViewShortcut(String id) 
	{
		showViewShortcuts.add(id);
	}

	public void addView(String viewId, int relationship, float ratio, String refId)
	{
		views.add(viewId);
	}

	/**
	 * Hashtable rejects a null folder id with a NullPointerException.
	 */
	public IFolderLayout createFolder(String folderId, int relationship, float ratio, String refId) 
	{
		DummyFolderLayout	folder;
		folder = new DummyFolderLayout();
		folderLayouts.put(folderId, folder);
		return folder;
	}

	public IPlaceholderFolderLayout createPlaceholderFolder(String folderId, int relationship, float ratio, String refId) 
	{
		DummyPlaceholderFolderLayout	folder;
		folder = new DummyPlaceholderFolderLayout();
		placeholderFolderLayouts.put(folderId, folder);
		return folder;
	}

	public String getEditorArea()
	{
		return "org.eclipse.ui.editorss";	
	}

	public boolean isEditorAreaVisible() 
	{
		return isEditorAreaVisible;
	}

	public void setEditorAreaVisible(boolean showEditorArea)
	{
		isEditorAreaVisible = showEditorArea;
	}

	public int getEditorReuseThreshold() 
	{
		return -1;	
	}

	public void setEditorReuseThreshold(int openEditors) 
	{
	}

	public void setFixed(boolean isFixed) 
	{
		isLayoutFixed = isFixed;
	}

	public boolean isFixed() 
	{
		return isLayoutFixed;	
	}

	public IViewLayout getViewLayout(String viewId) 
	{
		return viewLayout;	
	}

	public void addStandaloneView(String viewId, boolean showTitle, int relationship, float ratio, String refId) 
	{
		standaloneViews.add(viewId);
	}

	/**
	 * Records nothing, so a view added this way is not among the contributed view ids.
	 */
	public void addStandaloneViewPlaceholder(String viewId, int relationship, float ratio, String refId, boolean showTitle) 
	{
	}
	
	public IPerspectiveDescriptor getDescriptor()
	{
		return null;
	}

	/**
	 * The folder of a view is not recorded, so none is returned.
	 */
	public IPlaceholderFolderLayout getFolderForView(String id)
	{
		return null;
	}

	public void setEditorOnboardingText(String text)
	{
	}

	public void setEditorOnboardingImageUri(String imageUri)
	{
	}

	public void addEditorOnboardingCommandId(String commandId)
	{
	}
}
