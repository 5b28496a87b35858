/*
 * Holds shared constants for the system text editor: message class names, icon file paths and
 * their ids, annotation type ids, next-error keys and a hover line width.
 */
package com.ibm.etools.systems.editor;

import java.io.File;

/**
 * Interface for global constants for the system text editor.
 * 
 */
public interface ISystemEditorConstants {
	

	public static final String COMPILE_ERROR_CLASS_NAME = "CompileMessage"; //$NON-NLS-1$
	
	public static final String SYNTAX_ERROR_CLASS_NAME = "SyntaxMessage"; //$NON-NLS-1$

	/**
	 * Prepended to each icon root to form its _ID value; the trailing dot keeps the root path
	 * directly after the namespace.
	 */
	public static final String PREFIX = "com.ibm.etools.systems.editor."; //$NON-NLS-1$
	
	public static final String ICON_SUFFIX = "Icon"; //$NON-NLS-1$
	public static final String ICON_EXT = ".gif"; //$NON-NLS-1$
	/**
	 * Built with File.separator, so the folder separators depend on the platform: "full/" on Unix,
	 * and "full" followed by a backslash on Windows.
	 */
	public static final String ICON_RELATIVE_PATH_FULL = "full" + File.separator;
	public static final String ICON_RELATIVE_PATH_DLCL16 = ICON_RELATIVE_PATH_FULL + "dlcl16" + File.separator;
	public static final String ICON_RELATIVE_PATH_ELCL16 = ICON_RELATIVE_PATH_FULL + "elcl16" + File.separator;
	public static final String ICON_RELATIVE_PATH_CVIEW16 = ICON_RELATIVE_PATH_FULL + "cview16" + File.separator;
	

	/*
	 * Editor Action Icons
	 */
	public static final String ICON_EDITOR_BROWSE_ROOT = ICON_RELATIVE_PATH_CVIEW16 + "browse";
	/**
	 * Each icon has three forms: ROOT is the folder plus base name, the plain form adds .gif, and
	 * the _ID form adds PREFIX in front and Icon at the end; on Unix ICON_EDITOR_BROWSE_ID is
	 * "com.ibm.etools.systems.editor.full/cview16/browseIcon".
	 */
	public static final String ICON_EDITOR_BROWSE = ICON_EDITOR_BROWSE_ROOT + ICON_EXT;
	public static final String ICON_EDITOR_BROWSE_ID = PREFIX + ICON_EDITOR_BROWSE_ROOT + ICON_SUFFIX;

	public static final String ICON_EDITOR_EDIT_ROOT = ICON_RELATIVE_PATH_CVIEW16 + "editor";
	public static final String ICON_EDITOR_EDIT = ICON_EDITOR_EDIT_ROOT + ICON_EXT;
	public static final String ICON_EDITOR_EDIT_ID = PREFIX + ICON_EDITOR_EDIT_ROOT + ICON_SUFFIX;
	
	public static final String ICON_EDITOR_NEXT_ERROR_ROOT = ICON_RELATIVE_PATH_ELCL16 + "nexterror";
	public static final String ICON_EDITOR_NEXT_ERROR = ICON_EDITOR_NEXT_ERROR_ROOT + ICON_EXT; 
	public static final String ICON_EDITOR_NEXT_ERROR_ID = PREFIX + ICON_EDITOR_NEXT_ERROR_ROOT + ICON_SUFFIX;
	public static final String ICON_EDITOR_PREVIOUS_ERROR_ROOT = ICON_RELATIVE_PATH_ELCL16 + "previouserror";
	public static final String ICON_EDITOR_PREVIOUS_ERROR = ICON_EDITOR_PREVIOUS_ERROR_ROOT + ICON_EXT;
	public static final String ICON_EDITOR_PREVIOUS_ERROR_ID = PREFIX + ICON_EDITOR_PREVIOUS_ERROR_ROOT + ICON_SUFFIX;

	/**
	 * The _D variants reuse the base names nexterror and previouserror under dlcl16 instead of
	 * elcl16, so the paired icons differ only by folder.
	 */
	public static final String ICON_EDITOR_NEXT_ERROR_D_ROOT = ICON_RELATIVE_PATH_DLCL16 + "nexterror";
	public static final String ICON_EDITOR_NEXT_ERROR_D = ICON_EDITOR_NEXT_ERROR_D_ROOT + ICON_EXT;
	public static final String ICON_EDITOR_NEXT_ERROR_D_ID = PREFIX + ICON_EDITOR_NEXT_ERROR_D_ROOT + ICON_SUFFIX;
	public static final String ICON_EDITOR_PREVIOUS_ERROR_D_ROOT = ICON_RELATIVE_PATH_DLCL16 + "previouserror";
	public static final String ICON_EDITOR_PREVIOUS_ERROR_D = ICON_EDITOR_PREVIOUS_ERROR_D_ROOT + ICON_EXT;
	public static final String ICON_EDITOR_PREVIOUS_ERROR_D_ID = PREFIX + ICON_EDITOR_PREVIOUS_ERROR_D_ROOT + ICON_SUFFIX;

	public static final String ICON_EDITOR_COMPILE_ROOT = ICON_RELATIVE_PATH_ELCL16 + "compile";
	public static final String ICON_EDITOR_COMPILE = ICON_EDITOR_COMPILE_ROOT + ICON_EXT;
	public static final String ICON_EDITOR_COMPILE_ID = PREFIX + ICON_EDITOR_COMPILE_ROOT + ICON_SUFFIX;
	/**
	 * Same pairing as above: the compile icon exists under both elcl16 and dlcl16 with one base
	 * name.
	 */
	public static final String ICON_EDITOR_COMPILE_D_ROOT = ICON_RELATIVE_PATH_DLCL16 + "compile";
	public static final String ICON_EDITOR_COMPILE_D = ICON_EDITOR_COMPILE_D_ROOT + ICON_EXT;
	public static final String ICON_EDITOR_COMPILE_D_ID = PREFIX + ICON_EDITOR_COMPILE_D_ROOT + ICON_SUFFIX;

	/*
	 * Annotation Ids
	 */
	public static final String ANNOTATION_TYPE_SYNTAX_ERROR = "com.ibm.etools.iseries.syntax.error";
	/**
	 * The error-list types share one prefix and differ only in the last severity word; the hidden
	 * type has no matching next-error key below.
	 */
	public static final String ANNOTATION_TYPE_ERROR_LIST_INFO = "com.ibm.etools.iseries.compile.error.list.info";
	public static final String ANNOTATION_TYPE_ERROR_LIST_WARNING = "com.ibm.etools.iseries.compile.error.list.warning";
	public static final String ANNOTATION_TYPE_ERROR_LIST_ERROR = "com.ibm.etools.iseries.compile.error.list.error";
	public static final String ANNOTATION_TYPE_ERROR_LIST_SEVERE = "com.ibm.etools.iseries.compile.error.list.severe";
	public static final String ANNOTATION_TYPE_ERROR_LIST_TERMINATING = "com.ibm.etools.iseries.compile.error.list.terminating";
	public static final String ANNOTATION_TYPE_ERROR_LIST_HIDDEN = "com.ibm.etools.iseries.compile.error.list.hidden";
	

	/**
	 * Each key takes the severity part of an error-list type without its "com.ibm.etools.iseries."
	 * prefix and adds ".next", e.g. "com.ibm.etools.iseries.compile.error.list.error" matches
	 * "compile.error.list.error.next".
	 */
	public static final String ANNOTATION_NEXT_ERROR_LIST_INFO = "compile.error.list.info.next";
	public static final String ANNOTATION_NEXT_ERROR_LIST_WARNING = "compile.error.list.warning.next";
	public static final String ANNOTATION_NEXT_ERROR_LIST_ERROR = "compile.error.list.error.next";
	public static final String ANNOTATION_NEXT_ERROR_LIST_SEVERE = "compile.error.list.severe.next";
	public static final String ANNOTATION_NEXT_ERROR_LIST_TERMINATING = "compile.error.list.terminating.next";

	/**
	 * Fixed value of 80 characters per line of hover text.
	 */
	public static final int HOVER_TEXT_NUM_CHARS_PER_LINE = 80;

}
