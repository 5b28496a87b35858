package com.ibm.debug.pdt.codecoverage.internal.ui.dcc.model;

import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFile;
import com.ibm.debug.pdt.codecoverage.internal.core.CCParams;
import com.ibm.debug.pdt.codecoverage.ui.internal.launch.CCUIData;
import com.ibm.debug.pdt.internal.core.model.EngineConnectionException;
import com.ibm.debug.pdt.internal.core.model.ViewFile;

public class DCCData extends CCUIData {
	public static final String DCC_VIEWFILE_PROPERTY = "T_ViewFile"; //$NON-NLS-1$
	
	/**
	 * @param params information about this specific connection
	 */
	public DCCData(CCParams params) {
		super(params);
	}
	
	/**
	 * Add ViewFile to file.  Overriding to add the ViewFile as a property
	 */
	@Override
	public ICCImportFile add(ViewFile pdtFile, boolean force) throws EngineConnectionException {
		ICCImportFile ccFile = super.add(pdtFile, force);
		// Only a non-null result gets the ViewFile stored under DCC_VIEWFILE_PROPERTY. A null from
		// super is returned unchanged.
		if (ccFile != null) {
			ccFile.setProperty(DCC_VIEWFILE_PROPERTY, pdtFile);
		}
		return ccFile;
	}
}
