/*
 * Report kinds; each name is also the report's URL route segment.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.view.web;

public enum ReportType
{
    report, compare, merge, filter
}
