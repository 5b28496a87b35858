/*
 * Shared string constants for the designer plug-in: plug-in and editor extension ids, preference
 * page and perspective ids, icon paths, and preference keys. Every preference key is built by
 * putting the dotted plug-in id in front of a short name.
 */
package com.ibm.etools.iseries.dds.tui.editor;

public interface DesignerConstants {
	public static final String copyright =
	"(c) Copyright IBM Corporation 2005, 2011.";
	
	/**
	 * The trailing dot lets callers append a suffix to form a fully qualified id.
	 */
	public static final String EDIT_PLUGIN_ID_DOT = "com.ibm.etools.iseries.edit."; //$NON-NLS-1$
	public static final String PLUGIN_ID = "com.ibm.etools.iseries.dds.tui"; //$NON-NLS-1$
	/**
	 * A separate literal equal to PLUGIN_ID plus a dot, so changing one of them means changing the
	 * other by hand.
	 */
	public static final String PLUGIN_ID_DOT = "com.ibm.etools.iseries.dds.tui."; //$NON-NLS-1$

	/**
	 * The editor extension id of the ReportDesigner.
	 */
	public static final String REPORT_DESIGNER_EDITOR_ID = "com.ibm.etools.iseries.dds.tui.editor.ReportDesigner"; //$NON-NLS-1$

	public static final String SCREEN_DESIGNER_EDITOR_ID = "com.ibm.etools.iseries.dds.tui.editor.ScreenDesigner"; //$NON-NLS-1$
	public static final String ALL_RECORDS = "[[All_Records]]"; //$NON-NLS-1$
	
	public static final String DESIGNER_PREFERENCE_PAGE_ID = "com.ibm.etools.iseries.dds.tui.editor.DesignerPreferencesPage"; //$NON-NLS-1$
	public static final String DESIGNER_PERPSPECTIVE_ID = "com.ibm.etools.iseries.dds.tui.editor.DesignerPerspective"; //$NON-NLS-1$
	/**
	 * Icon paths are relative to the plug-in root and all sit in the same folder.
	 */
	public static final String IMAGE_BLACK_AND_WHITE = "icons/full/elcl16/blackandwhite.gif";  //$NON-NLS-1$
	public static final String IMAGE_BRIGHT_TEXT = "icons/full/elcl16/brighttext.gif";  //$NON-NLS-1$
	public static final String IMAGE_CONFIGURE_PREFERENCES = "icons/full/elcl16/configurepreferences.gif";  //$NON-NLS-1$
	public static final String IMAGE_FIT_100 = "icons/full/elcl16/magnify_text.gif";  //$NON-NLS-1$
	public static final String IMAGE_FIT_WIDTH = "icons/full/elcl16/fit_width.gif";  //$NON-NLS-1$
	public static final String IMAGE_SAMPLE_VALUES = "icons/full/elcl16/samplevalues.gif";  //$NON-NLS-1$
	public static final String IMAGE_SHOW_GRID_LINES = "icons/full/elcl16/gridlines.gif";  //$NON-NLS-1$
	public static final String IMAGE_SHOW_HELP_SPECS = "icons/full/elcl16/showhelpspecs.gif";  //$NON-NLS-1$
	public static final String IMAGE_SHOW_SKIP_SPACE_TEXT = "icons/full/elcl16/showskipspace.gif";  //$NON-NLS-1$
	public static final String IMAGE_TRANSPARENT_RECORDS = "icons/full/elcl16/transparentrecords.gif";  //$NON-NLS-1$

	/**
	 * Aliases PLUGIN_ID_DOT, so PREFERENCE_TRANSPARENT_RECORDS is
	 * "com.ibm.etools.iseries.dds.tui.ShowTransparentRecords". Changing the plug-in id renames
	 * every key, and values stored under the old keys will no longer be found.
	 */
	public static final String PREFERENCE_PREFIX = PLUGIN_ID_DOT;
	public static final String PREFERENCE_REPORT_BACKGROUND_COLOR = PREFERENCE_PREFIX + "ReportBackgroundColor"; //$NON-NLS-1$
	public static final String PREFERENCE_SELECTED_RECORD_COLOR = PREFERENCE_PREFIX + "SelectedRecordColor"; //$NON-NLS-1$
	public static final String PREFERENCE_SELECTED_RECORD_OUTLINE_COLOR = PREFERENCE_PREFIX + "SelectedRecordOutlineColor"; //$NON-NLS-1$
	public static final String PREFERENCE_TRANSPARENT_RECORDS = PREFERENCE_PREFIX + "ShowTransparentRecords"; //$NON-NLS-1$
	public static final String PREFERENCE_SHOW_HELP_SPECS = PREFERENCE_PREFIX + "ShowHelpSpecs"; //$NON-NLS-1$
	public static final String PREFERENCE_SWITCH_PERSPECTIVE = PREFERENCE_PREFIX + "SwitchPerspective"; //$NON-NLS-1$
}
