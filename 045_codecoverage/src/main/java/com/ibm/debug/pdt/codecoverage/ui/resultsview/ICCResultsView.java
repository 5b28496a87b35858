package com.ibm.debug.pdt.codecoverage.ui.resultsview;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IViewPart;

/**
 * Merge views aggregates ICCResults (previously merged) and allows the user for simplicity to compare, merge
 * and format into reports ICCResults stored in the Workspace.
 *
 */
public interface ICCResultsView extends IViewPart
{
    /**
     * Zero-based table column positions, numbered 0 to 5 without gaps.
     */
    public static final int RESULT_COLUMN_IDX = 0;
    public static final int STATUS_COLUMN_IDX = 1;
    public static final int COVERAGE_COLUMN_IDX = 2;
    public static final int LEVEL_COLUMN_IDX = 3;
    public static final int DATE_COLUMN_IDX = 4;
    public static final int ADDITIONAL_INFO_COLUMN_IDX = 5;
    /**
     * Command ID used to open results.
     */
    public static final String OPEN_RESULTS_COMMAND_ID = "com.ibm.debug.pdt.codecoverage.internal.ui.view.web.open"; //$NON-NLS-1$

    public abstract boolean isExistingResultLocation(String path);

    public abstract void collapseAll();

    public abstract void setSelection(StructuredSelection structuredSelection, boolean b);

	public abstract boolean isInitilized();

    /**
     * Returns all of the Result Locations that have been added.
     * 
     * @return The locations.
     */
    public IResultLocation[] getResultLocations();

    /**
     * Refreshes the view
     */
    public void refresh();

    /**
     * Expand the given location
     * 
     * @param location The location to expand
     */
	public void expandLocation(IResultLocation location);
	
	public boolean isCCaasPortRunning();
}
