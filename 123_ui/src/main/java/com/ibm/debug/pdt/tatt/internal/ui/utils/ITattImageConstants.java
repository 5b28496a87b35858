/*
 * Defines icon locations inside the plugin bundle, each built by joining a root folder, a
 * subfolder and a file name with forward slashes. Each string is both the bundle-relative path
 * that TattUIUtilsPlugin loads and the key under which that image is stored in its image registry.
 * Callers looking an image up must pass the same constant, because the key is the full path
 * string.
 */
package com.ibm.debug.pdt.tatt.internal.ui.utils;

/**
 * Constants used by images
 *
 */
public interface ITattImageConstants {
	
	/**
	 * Root of the tree, with no leading or trailing slash, so appending "/name" yields a path
	 * relative to the bundle root.
	 */
	public static final String ICON_FOLDER="icons"; //$NON-NLS-1$
	public static final String HEADER_FOLDER=ICON_FOLDER + "/header"; //$NON-NLS-1$
	public static final String PALETTE_FOLDER=ICON_FOLDER + "/palette"; //$NON-NLS-1$
	public static final String ETOOL16_FOLDER=ICON_FOLDER + "/etool16"; //$NON-NLS-1$
	public static final String OBJ16_FOLDER=ICON_FOLDER + "/obj16"; //$NON-NLS-1$
	public static final String VIEW16_FOLDER=ICON_FOLDER + "/view16"; //$NON-NLS-1$
	public static final String OVERLAY_FOLDER=ICON_FOLDER + "/ovr16"; //$NON-NLS-1$
	
	public static final String TARGET_SMALL_ICON=PALETTE_FOLDER +"/target.png";	//$NON-NLS-1$
	public static final String FILTER_ICON=PALETTE_FOLDER +"/applyfilter.gif";	//$NON-NLS-1$
	public static final String NOTE_ICON=PALETTE_FOLDER +"/note_pal24.gif";	//$NON-NLS-1$
	/**
	 * Shares the file name target.png with TARGET_SMALL_ICON but sits in the header folder, so the
	 * two paths, and therefore the two registry keys, stay distinct.
	 */
	public static final String TARGET_BIG_ICON=HEADER_FOLDER +"/target.png";	//$NON-NLS-1$
	public static final String TEST_ICON=PALETTE_FOLDER +"/test_case.gif";	//$NON-NLS-1$
	/**
	 * For example this becomes "icons" + "/etool16" + "/search_nav.gif", that is
	 * icons/etool16/search_nav.gif.
	 */
	public static final String SEARCH_ICON=ETOOL16_FOLDER +"/search_nav.gif";	//$NON-NLS-1$
	public static final String FUNCTION_ICON=OBJ16_FOLDER +"/function_obj.gif";	//$NON-NLS-1$
	public static final String FILE_ICON=OBJ16_FOLDER +"/file_obj.gif";	//$NON-NLS-1$
	public static final String CPP_FILE_ICON=OBJ16_FOLDER +"/cpp_file_obj.gif";	//$NON-NLS-1$
	public static final String HPP_FILE_ICON=OBJ16_FOLDER +"/hpp_file_obj.gif";	//$NON-NLS-1$
	public static final String C_FILE_ICON=OBJ16_FOLDER +"/c_file_obj.gif";	//$NON-NLS-1$
	public static final String COBOL_FILE_ICON=OBJ16_FOLDER +"/cobol_file_obj.gif";	//$NON-NLS-1$
	public static final String H_FILE_ICON=OBJ16_FOLDER +"/h_file_obj.gif";	//$NON-NLS-1$
	public static final String PLI_FILE_ICON=OBJ16_FOLDER +"/pli_file_obj.gif";	//$NON-NLS-1$
	public static final String PLX_FILE_ICON=OBJ16_FOLDER +"/plx_file_obj.gif";	//$NON-NLS-1$
	
	public static final String EXPAND_ICON=PALETTE_FOLDER +"/expand.gif";	//$NON-NLS-1$
	public static final String COLLAPSE_ICON=PALETTE_FOLDER +"/collapse.gif";	//$NON-NLS-1$
	public static final String EMPTY_ICON=PALETTE_FOLDER +"/empty.gif";	//$NON-NLS-1$
	
	public static final String ERROR_OVERLAY_ICON=OVERLAY_FOLDER +"/error_ovr.gif";	//$NON-NLS-1$
	public static final String WARNING_OVERLAY_ICON=OVERLAY_FOLDER +"/warning_ovr.gif";	//$NON-NLS-1$
	public static final String INFO_OVERLAY_ICON=OVERLAY_FOLDER +"/info_ovr.gif";	//$NON-NLS-1$
	
	public static final String HELP_ICON=OBJ16_FOLDER +"/fs_help16.gif";	//$NON-NLS-1$
	public static final String TARGET_EDITOR_ICON=OBJ16_FOLDER +"/targets_dgm16.gif";	//$NON-NLS-1$
	public static final String RECOMMENDED_ICON=OBJ16_FOLDER +"/recommended.gif";	//$NON-NLS-1$
	/**
	 * Lives in the overlay folder while BASELINE_ICON is in obj16; renaming a folder constant
	 * moves every icon built from it.
	 */
	public static final String BASELINE_OVERLAY_ICON=OVERLAY_FOLDER +"/baseline_overlay.gif";	//$NON-NLS-1$
	public static final String BASELINE_ICON=OBJ16_FOLDER +"/baseline_obj.gif";	//$NON-NLS-1$
	public static final String COVERAGE_RESULTS_ICON=VIEW16_FOLDER +"/coverage_results.gif";	//$NON-NLS-1$
	public static final String STATE_PASSED=OBJ16_FOLDER +"/state_passed.gif";	//$NON-NLS-1$
	public static final String STATE_FAILED=OBJ16_FOLDER +"/state_failed.gif";	//$NON-NLS-1$
}
