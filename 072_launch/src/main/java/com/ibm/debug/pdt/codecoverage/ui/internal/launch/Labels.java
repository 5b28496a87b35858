/*
 * Holds the user-visible text for the code coverage launch UI as static strings that Eclipse's NLS
 * mechanism fills in when the class loads. The static initializer passes this class to
 * NLS.initializeMessages, which reads the bundle named by its string argument and assigns to each
 * public static String field the value whose key equals that field's name. Other classes read the
 * fields directly, and class loading runs the initializer before the first read, so every field is
 * filled before use.
 */
package com.ibm.debug.pdt.codecoverage.ui.internal.launch;

import org.eclipse.osgi.util.NLS;

/**
 * Keeps the Eclipse compiler from flagging string literals in this class as not externalized.
 */
@SuppressWarnings("nls")
public class Labels extends NLS
{
  /**
   * Each field's name is its lookup key in the bundle, so renaming a field without renaming its
   * key leaves the field without its text, and NLS reports it as missing. Fields must stay public,
   * static and non-final so that NLS can assign them by reflection.
   */
  public static String Additional;

  public static String CodeCoverageTab_tabName;
  
  public static String CodeCoverageTab_useForCCButtonText;
  
  public static String CodeCoverageTab_duplicateForCCButtonText;
  
  public static String CodeCoverageTab_duplicateForCCButtonTooltip;
  
  public static String CodeCoverageTab_duplicateCCLaunchNamePostfix;
  
  public static String CodeCoverageTab_CC_statisticGroup;
  
  public static String CodeCoverageTab_CC_independent;
  
  public static String CodeCoverageTab_CC_independent_tooltip;
  
  public static String CodeCoverageTab_CC_cumulative_previous;
  
  public static String CodeCoverageTab_CC_cumulative_previous_tooltip;
  
  public static String CodeCoverageTab_CC_cumulative_specific;
  
  public static String CodeCoverageTab_CC_cumulative_specific_tooltip;
  
  public static String CodeCoverageTab_previousResultFileTooltip;

  public static String CodeCoverageTab_browseButton;
  
  public static String CodeCoverageTab_browseRemoteButton;

  public static String CodeCoverageTab_browseWorkspaceButton;

  public static String CodeCoverageTab_browseWorkspaceTitle;

  public static String CodeCoverageTab_browseWorkspaceDialog;

  public static String CodeCoverageTab_browseRemoteTitle;   

  public static String CodeCoverageTab_browseRemoteDialog;
  
  public static String CodeCoverageTab_browseForDataFile;

  public static String CodeCoverageTab_codeCoverageLevel;

  public static String CodeCoverageTab_module_level;

  /**
   * The _iseries fields are separate keys from their plain counterparts, so each one needs its own
   * entry in the bundle.
   */
  public static String CodeCoverageTab_module_level_iseries;

  public static String CodeCoverageTab_compilation_unit_level;

  public static String CodeCoverageTab_compilation_unit_level_iseries;

  public static String CodeCoverageTab_function_level;

  public static String CodeCoverageTab_function_level_iseries;

  public static String CodeCoverageTab_linel_level;

  public static String CodeCoverageLastAction_0;

  public static String CodeCoverageLastAction_1;

  public static String CodeCoverageLastAction_2;

  public static String CodeCoverageLastAction_3;

  public static String CodeCoverageHistoryAction_0;

  public static String CodeCoverageHistoryAction_2;

  public static String CodeCoverageModuleList;

  public static String CodeCoverageModuleList_iseries;

  public static String CodeCoverageModuleListTooltip;

  public static String CodeCoverageModuleListTooltip_iseries;

  public static String CodeCoverageFilterList;

  public static String CodeCoverageFilterList_iseries;

  public static String CodeCoverageFilterListTooltip;

  public static String CodeCoverageFilterListTooltip_iseries;

  public static String CodeCoverageRoot;

  public static String CodeCoverageRootTooltip;

  public static String Generate_HTML;

  public static String Generate_PDF;

  public static String Ignore_errors;

  public static String Report;

  public static String Options;

  public static String TestCaseID;

  public static String Tags;

  public static String COMPILED_CODE_COVERAGE;

  public static String CoverageJobLabel_open_pdf_coverage_report;

  public static String CoverageProgressJobLabel;

  public static String CoverageJobLabel_open_coverage_report;

  public static String CoverageJobLabel_generating_report;

  public static String CoverageJobLabel_generating_reports;

  public static String CoverageJobLabel_coverage_report;

  public static String Coverage_report_dialog_title;

  public static String CoverageFilter_Edit_button;

  static
  {
    // The bundle name is a dotted base name resolved against the class loader of Labels, so it
    // must match the package path and base name of the properties file exactly.
    NLS.initializeMessages("com.ibm.debug.pdt.codecoverage.ui.internal.launch.Labels", Labels.class); //$NON-NLS-1$
  }
}
