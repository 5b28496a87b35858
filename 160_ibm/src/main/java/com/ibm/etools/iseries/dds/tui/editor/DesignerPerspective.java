/*
 * Lays out the designer perspective around the editor area. On the left is a split column of
 * navigators and the outline, below the editor is a folder of property and table views, and on the
 * right is the palette. It also fills the Show View and perspective shortcut menus. Only views
 * added with addView open at first; placeholders reserve a folder for views opened later.
 */
package com.ibm.etools.iseries.dds.tui.editor;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * Perspective factory.
 */
public class DesignerPerspective implements IPerspectiveFactory
{
  public final static String copyright = "(c) Copyright Example Vendor 2005, 2009."; //$NON-NLS-1$

 /**
  * Creates the initial layout of the perspective.
  * 
  * @see IPerspectiveFactory#createInitialLayout(IPageLayout)
  */
   public void createInitialLayout(IPageLayout layout)
   {
      // "org.eclipse.ui.editorss" is the value of IPageLayout.ID_EDITOR_AREA. A ratio of 0.2 gives
      // this new folder the left fifth of the space and leaves 80% to the editor.
      IFolderLayout left = layout.createFolder("leftTop", IPageLayout.LEFT, 0.2f, "org.eclipse.ui.editorss"); //$NON-NLS-1$ //$NON-NLS-2$
      left.addView("org.eclipse.rse.ui.view.systemView"); //$NON-NLS-1$
      left.addView(IPageLayout.ID_PROJECT_EXPLORER);
      left.addView("com.ibm.etools.iseries.perspective.iseriesnavigator"); //$NON-NLS-1$

          // This folder is placed relative to the project explorer, which must already have been
          // added to a folder above. A ratio of 0.5 splits the left column evenly.
          IFolderLayout bottomleft = layout.createFolder("leftBottom", IPageLayout.BOTTOM, 0.50f, IPageLayout.ID_PROJECT_EXPLORER); //$NON-NLS-1$
      bottomleft.addView(IPageLayout.ID_OUTLINE);
      bottomleft.addView("org.eclipse.rse.ui.view.teamView"); //$NON-NLS-1$

      // With BOTTOM, the ratio is the share kept by the editor area above, so this folder gets the
      // lower 26% of the editor column.
      IFolderLayout bottom = layout.createFolder("bottom", IPageLayout.BOTTOM, 0.74f, "org.eclipse.ui.editorss"); //$NON-NLS-1$ //$NON-NLS-2$
      bottom.addView(IPageLayout.ID_PROP_SHEET);
      bottom.addView("com.ibm.etools.iseries.edit.views.iserieseditorpromptpagebookview"); //$NON-NLS-1$
      bottom.addView("com.ibm.etools.iseries.rse.ui.FldTableView"); //$NON-NLS-1$
      // A placeholder opens no view now; if the user later opens that view, it appears in this
      // folder.
      bottom.addPlaceholder("com.ibm.etools.iseries.rse.ui.ObjectTableView"); //$NON-NLS-1$
      bottom.addPlaceholder("com.ibm.etools.iseries.rse.ui.view.cmdlog"); //$NON-NLS-1$
          bottom.addPlaceholder("com.ibm.etools.iseries.rse.ui.ErrorListView"); //$NON-NLS-1$
          bottom.addPlaceholder("com.ibm.etools.iseries.rse.ui.JobLogView"); //$NON-NLS-1$
          bottom.addPlaceholder("com.ibm.etools.iseries.rse.ui.JobStatusView"); //$NON-NLS-1$
          bottom.addPlaceholder("com.ibm.etools.iseries.rse.ui.DataTableView"); //$NON-NLS-1$
          bottom.addPlaceholder("com.ibm.etools.iseries.rse.ui.SplfTableView"); //$NON-NLS-1$

      // This folder is created after the bottom one, so it splits only the editor's remaining
      // upper space. The palette takes the right 20% of that space, and the bottom folder runs
      // beneath both.
      IFolderLayout right = layout.createFolder("rightTop", IPageLayout.RIGHT, 0.8f, "org.eclipse.ui.editorss"); //$NON-NLS-1$ //$NON-NLS-2$
      right.addView("org.eclipse.gef.ui.palette_view"); //$NON-NLS-1$

      // Show View shortcuts list these views directly in the Window Show View menu, whether or not
      // a folder above holds them.
      layout.addShowViewShortcut(IPageLayout.ID_PROP_SHEET);
      layout.addShowViewShortcut(IPageLayout.ID_OUTLINE);
      layout.addShowViewShortcut(IPageLayout.ID_PROJECT_EXPLORER);
      layout.addShowViewShortcut("org.eclipse.gef.ui.palette_view"); //$NON-NLS-1$

          layout.addShowViewShortcut("com.ibm.etools.iseries.edit.views.iserieseditorpromptpagebookview"); //$NON-NLS-1$
          layout.addShowViewShortcut("com.ibm.etools.iseries.rse.ui.FldTableView"); //$NON-NLS-1$
          // Shortcuts may also name views that are only placeholders here, or that appear nowhere
          // in this layout, such as the command and scratchpad views.
          layout.addShowViewShortcut("com.ibm.etools.iseries.rse.ui.ObjectTableView"); //$NON-NLS-1$
          layout.addShowViewShortcut("com.ibm.etools.iseries.rse.ui.view.cmdlog"); //$NON-NLS-1$
          layout.addShowViewShortcut("com.ibm.etools.iseries.rse.ui.ErrorListView"); //$NON-NLS-1$
          layout.addShowViewShortcut("com.ibm.etools.iseries.rse.ui.JobLogView"); //$NON-NLS-1$
          layout.addShowViewShortcut("com.ibm.etools.iseries.rse.ui.DataTableView"); //$NON-NLS-1$
          layout.addShowViewShortcut("com.ibm.etools.iseries.rse.ui.SplfTableView"); //$NON-NLS-1$
          layout.addShowViewShortcut("org.eclipse.rse.shells.ui.view.commandsView"); //$NON-NLS-1$
          layout.addShowViewShortcut("org.eclipse.rse.ui.view.scratchpad.SystemScratchpadViewPart"); //$NON-NLS-1$
          layout.addShowViewShortcut("org.eclipse.rse.ui.view.systemTableView"); //$NON-NLS-1$
          layout.addShowViewShortcut("org.eclipse.rse.ui.view.systemView"); //$NON-NLS-1$

          // Perspective shortcuts add these perspectives to the Open Perspective menu for quick
          // switching.
          layout.addPerspectiveShortcut("org.eclipse.rse.ui.view.SystemPerspective"); //$NON-NLS-1$
          layout.addPerspectiveShortcut("com.ibm.etools.iseries.perspective.iseriesperspectiveid"); //$NON-NLS-1$
          layout.addPerspectiveShortcut("com.ibm.etools.iseries.dds.tui.editor.DesignerPerspective");  //$NON-NLS-1$
    }

}
