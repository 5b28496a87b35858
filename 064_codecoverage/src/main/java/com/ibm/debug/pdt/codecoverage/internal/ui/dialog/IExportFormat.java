package com.ibm.debug.pdt.codecoverage.internal.ui.dialog;

import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultAdapter;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * An export format that the export wizard can offer. The is...Supported and isRemoteAllowed
 * answers decide which options the wizard offers. Export takes an array of results, so one call
 * may export several. Its merge, open and filter arguments match the options these methods let the
 * wizard activate.
 */
public interface IExportFormat 
{
	/**
	 * Returns the ID of this export format
	 * 
	 * @return the ID of this export format
	 */
	public String getID();
	
	/**
	 * Returns the text for the widget displayed in the export wizard
	 * 
	 * @return the text for the widget displayed in the export wizard
	 */
	public String getDisplayName();
	
	/**
	 * Returns whether a remote export location is allowed
	 * 
	 * @return true if a remote export location is allowed, false otherwise
	 */
	public boolean isRemoteAllowed();
	
	/**
	 * Returns whether the filter should be displayed in the export wizard
	 * 
	 * @return true if filter should be displayed, false otherwise
	 */
	public boolean isFilterSupported();
	
	/**
	 * Exports the coverage data of a particular coverage results to the specified file name and format
	 * 
	 * @param pm the progress monitor
	 * @param results the coverage results to export
	 * @param exportFilePath the path of the generated export file
	 * @param overwrite overwrite parameter
	 * @param merge merge parameter
	 * @param open open parameter
	 * @param encoding the encoding to be used during the export
	 * @param filter whether the filter should be applied
	 * @return boolean
	 */
    public boolean export(IProgressMonitor pm, ResultAdapter[] results, String exportFilePath, boolean overwrite, boolean merge, boolean open, String encoding, boolean filter);
	
	/**
	 * Returns if the option to open the result files should be activated
	 * 
	 * @return boolean
	 */
	public boolean isOpenSupported();
	
	/**
	 * Returns if the option to merge the results should be activated
	 * 
	 * @return boolean
	 */
	public boolean isMergeResultsSupported();
}
