package com.ibm.debug.idebug.platform.ui;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class CompiledDebugPerspective implements IPerspectiveFactory {

	public CompiledDebugPerspective() {
		super();
	}

	public void createInitialLayout(IPageLayout layout) {
		String editorArea = layout.getEditorArea();
		// Each ratio is the share kept by the reference part. The editor keeps 60% and the right
		// folder gets 40%, which line 815 splits in half.
		layout.createPlaceholderFolder("folder.top.right", IPageLayout.RIGHT, 0.60f, editorArea);
		layout.createPlaceholderFolder("folder.bottom.right", IPageLayout.BOTTOM, 0.50f, "folder.top.right");
		layout.createPlaceholderFolder("folder.top.left", IPageLayout.TOP, 0.225f, editorArea);
		layout.createPlaceholderFolder("folder.bottom.left", IPageLayout.BOTTOM, 0.75f, editorArea);
		// The base actions go to the standalone debugger's own File and Window menus, which an
		// IDE's workbench window does not have.
		if (IBMDebuggerWorkbenchAdvisor.getInstance() != null)
		{
			layout.addActionSet("com.ibm.debug.idebug.platform.BaseActionSet");
		}
                
		// The editor area is always shown in this perspective.
		if (!layout.isEditorAreaVisible())
		{
			layout.setEditorAreaVisible(true);
		}

	}
}
