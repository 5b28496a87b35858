/*
 * Builds the initial page of the visual debug perspective. It adds action sets and Show View
 * shortcuts first, then splits three view folders off the editor area. Each split cuts the space
 * the editor area has left, so the order of the three createFolder calls sets the final sizes.
 */
package com.ibm.debug.pdt.visual.internal.debug;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class VisualDebugPerspectiveFactory implements IPerspectiveFactory 
{
	private static final float TOP_RATIO = 0.50F;       // Height ratio for Visualization view
	
	private static final float RIGHT_RATIO = 0.60F;		// Width ratio for Outline, Variables and Breakpoint view	
	
	private static final float BOTTOM_RATIO = 0.75F;	// Height ratio for Console, Debug view, Subsystem	
	private static final String DEBUG_CONSOLE_VIEW_ID = "com.ibm.debug.pdt.ui.DebugConsoleView"; //$NON-NLS-1$

	/**
	 * The ID of the perspective as specified in the extension.
	 */
	public static final String ID = "com.ibm.debug.pdt.visual.debug.VisualDebugPerspective";

	public void createInitialLayout(IPageLayout layout) 
	{
		defineActions(layout);
		defineLayout(layout);
	}
	
	/**
	 * Eclipse gives the top or left part of each split the stated ratio. The bottom split comes
	 * first: the editor keeps 75% of the height and the bottom folder gets 25%. The top split then
	 * halves that 75%, giving the visualization view and the editor 37.5% each. The right split
	 * comes last and sits beside the editor only: the editor keeps 60% of that width and the right
	 * folder gets 40%. Folder ids must be unique within the layout.
	 */
	private void defineLayout(IPageLayout layout) {
		String editorArea = layout.getEditorArea();

		// Define bottom
		IFolderLayout folder = layout.createFolder("bottom", IPageLayout.BOTTOM,
				BOTTOM_RATIO, editorArea);
		folder.addView("org.eclipse.debug.ui.DebugView");
		folder.addView("org.eclipse.rse.ui.view.systemView"); 
		folder.addView(DEBUG_CONSOLE_VIEW_ID);
		folder.addView("org.eclipse.debug.ui.MemoryView");

		// define top
		folder = layout.createFolder("top", IPageLayout.TOP, TOP_RATIO,
				editorArea);
		folder.addView("com.ibm.debug.pdt.visual.debug.views.DebugVisualizationView");

		// define right
		folder = layout.createFolder("middleRight", IPageLayout.RIGHT, RIGHT_RATIO,
				editorArea);
		folder.addView(IPageLayout.ID_OUTLINE);
		folder.addView("org.eclipse.debug.ui.VariableView");
		folder.addView("org.eclipse.debug.ui.BreakpointView");
	}
	
	/**
	 * Adds the launch and debug action sets, and a Show View entry for every view that
	 * defineLayout places in a folder.
	 */
	private void defineActions(IPageLayout layout) {
		// Add action sets.
		layout.addActionSet("org.eclipse.debug.ui.launchActionSet");
		layout.addActionSet("org.eclipse.debug.ui.debugActionSet");
		
		// View->Show View
		layout.addShowViewShortcut("org.eclipse.debug.ui.DebugView");
		layout.addShowViewShortcut(IPageLayout.ID_OUTLINE);
		layout.addShowViewShortcut("com.ibm.debug.pdt.visual.debug.views.DebugVisualizationView");
		layout.addShowViewShortcut(DEBUG_CONSOLE_VIEW_ID);
		layout.addShowViewShortcut("org.eclipse.rse.ui.view.systemView");
		layout.addShowViewShortcut("org.eclipse.debug.ui.VariableView");
		layout.addShowViewShortcut("org.eclipse.debug.ui.BreakpointView");
		layout.addShowViewShortcut("org.eclipse.debug.ui.MemoryView");
	}
}
