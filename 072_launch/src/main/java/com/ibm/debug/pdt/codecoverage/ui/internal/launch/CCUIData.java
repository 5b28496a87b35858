/*
 * Extends the core coverage data for the UI launch: the results path is worked out once, under a
 * lock, from the output property or the core bundle's state location, and source is always saved.
 */
package com.ibm.debug.pdt.codecoverage.ui.internal.launch;

import com.ibm.debug.pdt.codecoverage.internal.core.CCData;
import com.ibm.debug.pdt.codecoverage.internal.core.CCParams;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/*
 * Code coverage data for UI processing
 *
 */


public class CCUIData extends CCData
{
	public CCUIData(CCParams params)
	{
		super(params);
	}

	public IPath getResultsPath(boolean create)
	{
		// Use the default results location if no output parameter was specified.
		synchronized (fPathLock)
		{
			// Computed only on the first call; later calls reuse it. For output /tmp/cc and
			// results name R1 the path is /tmp/cc/R1.
			if (fResultsPath == null)
			{
				String outputParm = fParams.getProperty("output"); //$NON-NLS-1$

				if (outputParm != null)
				{
					fResultsPath = new Path(outputParm).append(getResultsName());
				}
				else
				{
					fResultsPath = CCResultsViewUtils.getDefaultResultsPath(getResultsName());
				}
			}

			if (create)
			{
				mkPath(fResultsPath);
			}
		}
		return fResultsPath;
	}

	@Override
	public boolean isSaveSource()
	{
		return true;
	}

	public String getCCPropertiesFilePath()
	{
		// Creates the results directory if needed before naming info.properties inside it.
		IPath outputPath = getResultsPath(true);
		IPath filePath = outputPath.append("info.properties"); //$NON-NLS-1$

		return filePath.toOSString();
	}
}
