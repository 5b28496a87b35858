/*
 * Accepts a result location when its file name passes the code coverage importer's extension
 * check, and turns such a path into a result adapter. A .ccresult path gets an API result adapter.
 * A .cczip path is first offered to each registered content provider that handles CCZip files,
 * with the default CCZip adapter as fallback. It can also recover a result from the merge viewer
 * part. Most other provider hooks return null, false or an empty array.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview;

import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.ccresults.CCResultImporter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCAPIResultAdapter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCZipResultAdapter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.ICCResultsView;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultCCZipContentProvider;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultContentProvider;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultLocation;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.ResultsViewUtilities;

import java.util.Map;

import org.eclipse.core.commands.IHandler;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Default content provider, handles standard Code Coverage CCResult and CCZip 
 */
public class DefaultContentProvider implements IResultContentProvider {
	
	// no children, no initial default
	private static final IResultLocation[] EMPTY = new IResultLocation[0];
	
	@Override
	public boolean isResultHandled(String locationPath) {
		// Acceptance rests only on the file name, so any path the importer's extension check
		// allows is claimed by this provider.
		return isSupportedFileName(locationPath);
	}

	@Override
	public boolean isSupportedFileName(String fileName) {
		return CCResultImporter.isValidExtension(fileName);
	}

	@Override
	public void initialize(ICCResultsView view) {
		// nothing to do
	}
	
	@Override
	public IResultAdapter getResultAdapter(String locationPath) {
		IPath p = new Path(locationPath);
		IResultAdapter ret = null;
		String extension = p.getFileExtension();
		// The extension match ignores case, so "run.CCRESULT" takes this branch; any extension
		// other than the two tested here leaves the adapter null.
		if (extension.equalsIgnoreCase("ccresult")) { //$NON-NLS-1$
			ret = new CCAPIResultAdapter(locationPath);
		} else if (extension.equalsIgnoreCase("cczip")) { //$NON-NLS-1$

			// possible to have custom CCZIPResult adapter for CCZip
			boolean found = false;
			// Providers are scanned in registry order and the first whose isCCZipResultHandled
			// answers true wins; its adapter is returned as given and no later provider is asked.
			for (IResultContentProvider contentProvider : ResultsViewContentProviders.getContentProviders()) {
				if (contentProvider instanceof IResultCCZipContentProvider) {
					if (((IResultCCZipContentProvider) contentProvider).isCCZipResultHandled(locationPath)) {
						ret = ((IResultCCZipContentProvider) contentProvider).getCCZipResult(locationPath);
						found = true;
						break;
					}
				}
			}
			// The default CCZip adapter is only built when no registered provider claimed the
			// path.
			if (!found) {
				ret = new CCZipResultAdapter(locationPath);
			}
		}
		return ret;
	}

	@Override
	public IResultLocation[] getDefaultLocations() {
		// One shared zero-length array is returned, so no default locations are added.
		return EMPTY;
	}

	@Override
	public void dispose() {
		// nothing to do
	}
	
	@Override
	public IResultAdapter getResultAdapter(IWorkbenchPart part) {

		// Only a part whose site id is the merge viewer's is examined; any other part yields null.
		if (part.getSite().getId().equals("com.ibm.debug.pdt.tatt.ui.mergeViewer")) { //$NON-NLS-1$
			// the title tooltip holds the results location path
			String path = part.getTitleToolTip();
			// A missing tooltip leaves no path to resolve, so the method falls through to null.
			if(path != null){
				return ResultsViewUtilities.getResult(path, false);
			}
		}
		return null;
	}

	@Override
	public Map<String, IPreferencePage> getPreferencePages() {
		return null;
	}

	@Override
	public IHandler getImportHandler(IResultLocation resultLocation) {
		return null;
	}

	@Override
	public boolean isEngineHandled(String engineKey) {
		return false;
	}

	@Override
	public String getEditorId(String file, String engineKey) {
		return null;
	}

	@Override
	public void setDefaultOpenMode(String commandId, String mode) {
		// nothing
	}

	@Override
	public String getPluginId() {
		return null;
	}

}
