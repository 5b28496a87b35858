package com.ibm.debug.pdt.codecoverage.internal.ui.view.web;

/**
 * allowed report types
 *
 * <p>Generic reports: report: code coverage report report_program_flow: code coverage program flow
 * report merge: merge report filter: filter report
 *
 * <p>Compare related reports: compare: compare coverage report comparedFile: compare coverage
 * report file
 */
public enum ReportType {
    /**
     * Lowercase constant names are the exact name() and valueOf text, so renaming one changes what
     * they match.
     */
    report,
    report_program_flow,
    compare,
    merge,
    filter,
    comparedFile
}
