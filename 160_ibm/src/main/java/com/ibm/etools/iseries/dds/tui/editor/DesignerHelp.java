/*
 * Holds the context-help IDs of the designer's panels and attaches them to controls, actions and
 * menu items through the workbench help system. Each setHelp overload prepends HELP_PREFIX to a
 * short ID, so REPORT_DESIGN_FONT_SIZE_AND_GRID becomes
 * "com.ibm.etools.iseries.dds.tui.ReportFontSizeAndGrid".
 */
package com.ibm.etools.iseries.dds.tui.editor;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.PlatformUI;

/**
 * Help context IDs for the designer.
 */
public class DesignerHelp
{
  public final static String copyright = "(c) Copyright Example Vendor 2005, 2009."; //$NON-NLS-1$

  // General prefix
  public final static String HELP_PREFIX = "com.ibm.etools.iseries.dds.tui."; //$NON-NLS-1$
  
  // Shared panels
  public final static String DESIGN_AREA = "DesignArea"; //$NON-NLS-1$
  /**
   * The short IDs below are never used alone: setHelp joins each one to the prefix, so the joined
   * string must match a context ID the help system knows.
   */
  public final static String DESIGN_FONT_SIZE_AND_GRID = "FontSizeAndGrid"; //$NON-NLS-1$
  public final static String DIALOG_INDICATORS = "DialogIndicators"; //$NON-NLS-1$
  public final static String DISPLAY_SIZE_CONTROLS = "DisplaySizeControls"; //$NON-NLS-1$
  public final static String PREFERENCES = "Preferences"; //$NON-NLS-1$
  public final static String PREVIEW_AREA = "PreviewArea"; //$NON-NLS-1$
  public final static String PREVIEW_CONTROLS = "PreviewControls"; //$NON-NLS-1$
  public final static String PREVIEW_CONTROLS_TAB_CURSOR = "PreviewControlsTabCursor"; //$NON-NLS-1$
  public final static String PREVIEW_CONTROLS_TAB_INDICATORS = "PreviewControlsTabIndicators"; //$NON-NLS-1$
  public final static String PREVIEW_CONTROLS_TAB_RECORDS = "PreviewControlsTabRecords"; //$NON-NLS-1$
  public final static String PREVIEW_CONTROLS_TAB_VALUES = "PreviewControlsTabValues"; //$NON-NLS-1$
  public final static String PREVIEW_TOOLBAR = "PreviewToolbar"; //$NON-NLS-1$
  
  // Screen Designer
  public final static String SCREEN_CONTROLS = "ScreenControls"; //$NON-NLS-1$
  /**
   * Tab IDs extend their panel's ID with the tab name, as ScreenControls becomes
   * ScreenControlsTabRecords.
   */
  public final static String SCREEN_CONTROLS_TAB_RECORDS = "ScreenControlsTabRecords"; //$NON-NLS-1$
  public final static String SCREEN_CONTROLS_TAB_SCREEN = "ScreenControlsTabScreen"; //$NON-NLS-1$
  
  public final static String SCREEN_DESIGNER = "ScreenDesigner"; //$NON-NLS-1$
  
  // Report Designer

  public final static String REPORT_DESIGNER = "ReportDesigner"; //$NON-NLS-1$
  /**
   * Report IDs repeat the shared names with a "Report" prefix, so the two designers get separate
   * help topics.
   */
  public final static String REPORT_DESIGN_AREA = "ReportDesignArea"; //$NON-NLS-1$
  
  /**
   * The font-size and grid composite registers this ID, not DESIGN_FONT_SIZE_AND_GRID.
   */
  public final static String REPORT_DESIGN_FONT_SIZE_AND_GRID =
    "ReportFontSizeAndGrid"; //$NON-NLS-1$
  public final static String REPORT_CONTROLS = "ReportControls"; //$NON-NLS-1$
  public final static String REPORT_CONTROLS_TAB_INDICATORS =
    "ReportControlsTabIndicators"; //$NON-NLS-1$
  public final static String REPORT_CONTROLS_TAB_RECORDS = "ReportControlsTabRecords"; //$NON-NLS-1$
  public final static String REPORT_CONTROLS_TAB_REPORT = "ReportControlsTabReport"; //$NON-NLS-1$
  public final static String REPORT_CONTROLS_TAB_VALUES = "ReportControlsTabValues"; //$NON-NLS-1$
  
  /**
   * Invokes PlatformUI.getWorkbench().getHelpSystem().setHelp(control, id).
   */
  public static void setHelp(Control c, String id)
  {
    // Null or disposed controls are skipped, so a caller may pass a control that was never
    // created.
    if (c != null && !c.isDisposed())
    {
      PlatformUI.getWorkbench().getHelpSystem().setHelp(c, DesignerHelp.HELP_PREFIX + id);
    }
  }
  
  /**
   * Invokes PlatformUI.getWorkbench().getHelpSystem().setHelp(action, id).
   */
  public static void setHelp(IAction c, String id)
  {
    // Unlike the Control and MenuItem overloads, this one has no null check; the action goes
    // straight to the help system.
    PlatformUI.getWorkbench().getHelpSystem().setHelp(c, DesignerHelp.HELP_PREFIX + id);
  }
  
  /**
   * Invokes PlatformUI.getWorkbench().getHelpSystem().setHelp(MenuItem, id).
   */
  public static void setHelp(MenuItem c, String id)
  {
    // Uses the same guard as the Control overload: null or already-disposed items are ignored.
    if (c != null && !c.isDisposed())
    {
      PlatformUI.getWorkbench().getHelpSystem().setHelp(c, DesignerHelp.HELP_PREFIX + id);
    }
  }
}
// End Of Class
