package com.ibm.debug.pdt.tatt.internal.core.generators.html;

import com.ibm.debug.pdt.tatt.internal.core.TattPlugin;

/**
 * Constants for generating HTML.
 */
public interface ITattHtmlConstants
{
  /**
   * Icon for test case.
   */
  public static final String TEST_ICON = "<img src=\"" + AbstractHTMLGenerator.getEntryURL(AbstractHTMLGenerator.ICONS_PLUGIN_ID, "icons/palette/test_case.gif") + "\">"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
  /**
   * The icon for files.
   */
  public static final String FILES_ICON = "<img src=\"" + AbstractHTMLGenerator.getEntryURL(AbstractHTMLGenerator.ICONS_PLUGIN_ID, "icons/obj16/file_obj.gif") + "\">"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

  /**
   * The icon for functions.
   */
  public static final String FUNCTIONS_ICON = "<img src=\"" + AbstractHTMLGenerator.getEntryURL(AbstractHTMLGenerator.ICONS_PLUGIN_ID, "icons/obj16/function_obj.gif") + "\">"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

  /**
   * The icon for code.
   */
  public static final String CODE_ICON = "<img src=\"" + AbstractHTMLGenerator.getEntryURL(TattPlugin.PLUGIN_ID, "icons/code.gif") + "\">"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
}
