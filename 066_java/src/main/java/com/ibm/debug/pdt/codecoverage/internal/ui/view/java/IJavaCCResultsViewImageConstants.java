/*
 * Plug-in-relative icon paths used by the results view, plus two string keys.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.view.java;

/**
 * Images in ICC Result View
 *
 */
public interface IJavaCCResultsViewImageConstants {
	String HTML_REPORT = "icons/elcl16/html_pal.png";
	String WORKBENCH_REPORT = "icons/view16/report_viewer.png";
	String LOCAL_LOCATION = "icons/obj16/local_location_obj.png";
	String RESULT = "icons/view16/coverage_history.png";
	String JUNIT_RESULT = "icons/view16/junit_coverage_history.gif";
	String JUINT_DIR_RESULT = "icons/view16/junitdirectory_coverage_history.gif";
	String WORKSPACE = "icons/obj16/workspace.png";
	String JUNIT_OVERLAY = "icons/view16/junit.png";
	String JUNIT_OVERLAY_SMALL = "icons/view16/junit_small.png";
	String JAVA_OVERLAY = "icons/obj16/javaexp_ovr.png";

	/**
	 * These two values are keys, not file paths.
	 */
	String JAVA_WORKSPACE = "java_workspace_key";
	String JUNIT_WORKSPACE = "junit_workspace_key";
}
