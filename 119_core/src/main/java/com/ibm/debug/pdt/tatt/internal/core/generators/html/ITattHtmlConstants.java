package com.ibm.debug.pdt.tatt.internal.core.generators.html;

/**
 * Constants for generating HTML.
 */
public interface ITattHtmlConstants
{
  /**
   * Icon for test case.
   */
  public static final String TEST_ICON = "<img src=\"C:\\debug\\v911dev\\workspace\\com.ibm.debug.pdt.tatt.ui\\icons\\palette\\test_case.gif\">"; //$NON-NLS-1$
  /**
   * The icon for files.
   */
  public static final String FILES_ICON = "<img src=\"C:\\debug\\v911dev\\workspace\\com.ibm.debug.pdt.tatt.ui.utils\\icons\\obj16\\file_obj.gif\">"; //$NON-NLS-1$

  /**
   * The icon for functions.
   */
  public static final String FUNCTIONS_ICON = "<img src=\"C:\\debug\\v911dev\\workspace\\com.ibm.debug.pdt.tatt.ui.utils\\icons\\obj16\\function_obj.gif\">"; //$NON-NLS-1$

  /**
   * The icon for code.
   */
  public static final String CODE_ICON = "<img src=\"C:\\debug\\v911dev\\workspace\\com.ibm.debug.pdt.tatt.core\\icons\\code.gif\">"; //$NON-NLS-1$
}
