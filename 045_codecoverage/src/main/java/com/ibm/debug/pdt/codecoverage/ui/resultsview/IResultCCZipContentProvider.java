package com.ibm.debug.pdt.codecoverage.ui.resultsview;

/**
 * A result content provider that can provide coverage zip results.
 * @see IResultContentProvider
 * 
 */
public interface IResultCCZipContentProvider extends IResultContentProvider
{
	/**
	 * Returns <b>true</b> if this provider can handle this coverage zip result location.
	 * 
	 * @param path
	 *            The path to the location.
	 * @return <b>true</b> if this provider can handle this result location.
	 */
	public boolean isCCZipResultHandled(String path);

	/**
	 * Returns a IResultAdapter that represents the path.
	 * 
	 * @param path
	 *            The path to the location.
	 * @return The result adapter or <b>null</b>.
	 */
	public IResultAdapter getCCZipResult(String path);
}
