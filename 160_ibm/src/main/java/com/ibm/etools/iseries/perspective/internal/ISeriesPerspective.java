package com.ibm.etools.iseries.perspective.internal;

import com.ibm.etools.iseries.perspective.ISeriesPerspectiveConstants;
import com.ibm.etools.iseries.projects.ProjectsPlugin;

import org.eclipse.rse.logging.Logger;
import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/** 
 * This class adds all the views to the iSeries perspective
 * 
 */
public class ISeriesPerspective implements IPerspectiveFactory
{
	public static final String Copyright = "(C) Copyright Sample Labs 2002, 2003.  All Rights Reserved.";

	/**
	 * The tracing/logging facility.
	 */
	private Logger logger;

	/**
	 * Constructor for the ISeries perspective
	 */
	public ISeriesPerspective(){
	  // ProjectsPlugin.getDefault() must return the plugin here, or construction fails.
	  logger = ProjectsPlugin.getDefault().getLogger();
	}
	
	/**
	 * Defines the initial layout for a page.
	 */
	public void createInitialLayout(IPageLayout layout){
		createLayout(layout);
		createShortcuts(layout);
	}
	
	/**
	 * The layout logic configures the editor area and views no each one of our
	 * tabbed folders.
	 */
	private void createLayout(IPageLayout layout)
	{
	   // For LEFT and TOP splits the new folder gets the ratio of the space, and for RIGHT and
	   // BOTTOM splits the reference part keeps it. So topLeft takes 26% of the width, bottomLeft
	   // 34% of topLeft's height, bottomRight 34% of the editor's height, and topRight 20% of what
	   // remains of the editor's width.
	   String editorArea = layout.getEditorArea();

		// Top left: iSeries navigator and Project Navigator view folder
		
		IFolderLayout topLeft =
			layout.createFolder("topLeft", IPageLayout.LEFT, (float)0.26, editorArea);
		topLeft.addView(ISeriesPerspectiveConstants.NAVIGATOR_ID);
		topLeft.addView("org.eclipse.ui.views.ResourceNavigator"); //$NON-NLS-1$ (IPageLayout.ID_RES_NAV, gone from the workbench API)
		topLeft.addView(IPageLayout.ID_PROJECT_EXPLORER);

		// Bottom left: RSE view and Properties view

		IFolderLayout bottomLeft =
			layout.createFolder("bottomLeft", IPageLayout.BOTTOM, (float)0.66, "topLeft");
		// bottomLeft is placed relative to the id "topLeft", so that folder must be created first
		// and keep this id.
		bottomLeft.addView("org.eclipse.rse.ui.view.systemView");
		bottomLeft.addView(IPageLayout.ID_PROP_SHEET);		

		// Bottom right: command log, job status, Tasks and Problems view

		IFolderLayout bottomRight =
			layout.createFolder("bottomRight", IPageLayout.BOTTOM, (float)0.66, editorArea);

		bottomRight.addView("com.ibm.etools.iseries.rse.ui.view.cmdlog");
		bottomRight.addView("com.ibm.etools.iseries.rse.ui.JobStatusView");
		bottomRight.addView(IPageLayout.ID_TASK_LIST);
		bottomRight.addView(IPageLayout.ID_PROBLEM_VIEW);
		// Placeholders only reserve a place in this folder. These views open here when the user
		// opens them.
		bottomRight.addPlaceholder("com.ibm.etools.iseries.edit.views.iserieseditorpromptpagebookview");
		bottomRight.addPlaceholder("com.ibm.etools.iseries.rse.ui.ObjectTableView");
		bottomRight.addPlaceholder("com.ibm.etools.iseries.rse.ui.ErrorListView");
		bottomRight.addPlaceholder("org.eclipse.pde.runtime.LogView");		
         		
		// Top right: Outline view folder

		IFolderLayout topRight =
			layout.createFolder("topRight", IPageLayout.RIGHT, (float)0.80, editorArea);
		// Created after bottomRight, so the split divides only the editor area above it, and the
		// outline does not reach the bottom folder.
		topRight.addView(IPageLayout.ID_OUTLINE);
		
   	logger.logInfo("created iSeries perspective");
	}
	
	/**
	 * The logic to add shortcut launchers to our contributed wizards
	 */
	public void createShortcuts(IPageLayout layout){	

		// add our contributed wizards to the new shortcut list
		layout.addNewWizardShortcut(ISeriesPerspectiveConstants.NEW_PROJECT_WIZARD_ID);
		layout.addNewWizardShortcut(ISeriesPerspectiveConstants.NEW_SRCPF_WIZARD_ID);
		layout.addNewWizardShortcut(ISeriesPerspectiveConstants.NEW_MEMBER_WIZARD_ID);
        	
		layout.addShowViewShortcut(ISeriesPerspectiveConstants.NAVIGATOR_ID);
		layout.addShowViewShortcut("org.eclipse.rse.ui.view.systemView");		
		layout.addShowViewShortcut("com.ibm.etools.iseries.rse.ui.view.cmdlog");
		layout.addShowViewShortcut("com.ibm.etools.iseries.rse.ui.ObjectTableView");
		layout.addShowViewShortcut("com.ibm.etools.iseries.rse.ui.ErrorListView");
		layout.addShowViewShortcut(IPageLayout.ID_PROJECT_EXPLORER);
		layout.addShowViewShortcut(IPageLayout.ID_BOOKMARKS);
		layout.addShowViewShortcut(IPageLayout.ID_OUTLINE);
		layout.addShowViewShortcut(IPageLayout.ID_PROP_SHEET);
		layout.addShowViewShortcut(IPageLayout.ID_TASK_LIST);
		layout.addShowViewShortcut("org.eclipse.pde.runtime.LogView");

		layout.addPerspectiveShortcut(ISeriesPerspectiveConstants.PERSPECTIVE_ID);
		layout.addPerspectiveShortcut("org.eclipse.rse.ui.view.SystemPerspective");
		
		layout.addActionSet(ISeriesPerspectiveConstants.ACTION_SET_ID);
		layout.addActionSet("org.eclipse.debug.ui.launchActionSet");
		layout.addActionSet("org.eclipse.debug.ui.debugActionSet");

	}
}
