/*
 * Builds an Eclipse workbench perspective around the editor area. The remote systems view sits on
 * the left, a tabbed folder below the editor holds the object table, command log, job status, task
 * list and error list views, and the outline view sits to the right. It also registers Show View
 * shortcuts, perspective switching shortcuts and the launch and debug action sets.
 */
package com.ibm.etools.iseries.rse.ui.view.objtable;

import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class PDMTablePerspective
	implements IPerspectiveFactory
{
	public static final String PDM_PERSPECTIVE_ID = "com.ibm.etools.iseries.rse.ui.perspective.ibmitableviewid"; //$NON-NLS-1$
	public PDMTablePerspective()
	{
		super();
	}
	
	public void createInitialLayout(IPageLayout layout)
	{
		this.createLayout(layout);
		this.createShortcuts(layout);
	}

	/**
	 * Creates the layout for this perspective
     * @param layout The IPageLayout that defines the perspective layout
	 */
	private void createLayout(IPageLayout layout)
    {
    	String editorArea = layout.getEditorArea();
    	
    	// With LEFT, the new folder takes the ratio, so it gets the left 26% of the editor area's
    	// width.
    	IFolderLayout topLeft = layout.createFolder("topLeft", IPageLayout.LEFT, 0.26f, editorArea); //$NON-NLS-1$
    	topLeft.addView("org.eclipse.rse.ui.view.systemView"); //$NON-NLS-1$
    	
    	// With BOTTOM, the reference part keeps the ratio: topLeft keeps the upper 66% and this
    	// folder takes the lower 34%; no views are added to it.
    	layout.createFolder("bottomLeft", IPageLayout.BOTTOM, 0.66f, "topLeft"); //$NON-NLS-1$ //$NON-NLS-2$
        
    	// Takes the lower 34% of the editor area's height, leaving the editor the upper 66%.
    	IFolderLayout bottomRight = layout.createFolder("bottomRight", IPageLayout.BOTTOM, 0.66f, editorArea); //$NON-NLS-1$
    	bottomRight.addView("com.ibm.etools.iseries.rse.ui.ObjectTableView"); //$NON-NLS-1$
        bottomRight.addView("com.ibm.etools.iseries.rse.ui.view.cmdlog"); //$NON-NLS-1$
        bottomRight.addView("com.ibm.etools.iseries.rse.ui.JobStatusView"); //$NON-NLS-1$
        bottomRight.addView("org.eclipse.ui.views.TaskList"); //$NON-NLS-1$
        // A placeholder only reserves a slot in this folder, so the problems view opens here when
        // shown but is not open at startup.
        bottomRight.addPlaceholder(IPageLayout.ID_PROBLEM_VIEW);
        bottomRight.addPlaceholder("com.ibm.etools.iseries.edit.views.iserieseditorpromptpagebookview");
        bottomRight.addView("com.ibm.etools.iseries.rse.ui.ErrorListView");
        bottomRight.addPlaceholder("org.eclipse.pde.runtime.LogView");

        // This split comes after the bottom folder, so it divides only the editor's remaining
        // space: the editor keeps 80% of the width and the outline folder takes 20%.
        IFolderLayout topRight = layout.createFolder("topRight", IPageLayout.RIGHT, 0.80f, editorArea); //$NON-NLS-1$
        topRight.addView(IPageLayout.ID_OUTLINE); 

    }

	/**
	 * Creates the shortcuts for the perspective.
	 */
	public void createShortcuts(IPageLayout layout)
	{
		// public actions...
		layout.addShowViewShortcut("org.eclipse.rse.ui.view.systemView"); //$NON-NLS-1$
		layout.addShowViewShortcut("com.ibm.etools.iseries.rse.ui.view.cmdlog"); //$NON-NLS-1$
		layout.addShowViewShortcut("com.ibm.etools.iseries.rse.ui.ObjectTableView"); //$NON-NLS-1$
		layout.addShowViewShortcut("com.ibm.etools.iseries.rse.ui.ErrorListView");
		layout.addShowViewShortcut(IPageLayout.ID_BOOKMARKS);
		
		layout.addShowViewShortcut(IPageLayout.ID_OUTLINE);
		layout.addShowViewShortcut(IPageLayout.ID_PROP_SHEET); 		
		layout.addShowViewShortcut(IPageLayout.ID_TASK_LIST);
        layout.addShowViewShortcut("org.eclipse.pde.runtime.LogView");
		
        layout.addPerspectiveShortcut("com.ibm.etools.iseries.dds.tui.editor.DesignerPerspective");
        layout.addPerspectiveShortcut("com.ibm.etools.iseries.perspective.iseriesperspectiveid");
        // Lists this perspective among its own perspective shortcuts, so it shows up next to the
        // other perspectives in the switch menu.
        layout.addPerspectiveShortcut(PDM_PERSPECTIVE_ID);
        layout.addPerspectiveShortcut("org.eclipse.rse.ui.view.SystemPerspective");
        
        // add action sets...
        layout.addActionSet(IDebugUIConstants.LAUNCH_ACTION_SET);
		layout.addActionSet(IDebugUIConstants.DEBUG_ACTION_SET);
	}

}
