package com.ibm.debug.pdt.codecoverage.ui.resultsview;

import java.util.Date;

/**
 * Anything the view can show with an analysis date.
 */
public interface IResultDateItem
{
	/**
	 * Returns the date of the analysis.
	 * 
	 * @return
	 */
	Date getAnalyzedDate();
}
