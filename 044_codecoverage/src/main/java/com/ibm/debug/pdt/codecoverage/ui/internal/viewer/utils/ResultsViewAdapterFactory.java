/*
 * Declares that result location and result adapter extender types can be adapted to, but
 * getAdapter returns null for every object and type, so no extender is ever supplied.
 */
package com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils;

import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.IResultAdapterExtender;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.IResultLocationExtender;

import org.eclipse.core.runtime.IAdapterFactory;

/**
 * This factory class declares the result location and result adapter extender adapters.
 */

public class ResultsViewAdapterFactory implements IAdapterFactory{

	@Override
	public Class[] getAdapterList() {		
		return new Class[] {IResultLocationExtender.class, IResultAdapterExtender.class};
	}

	@Override
	public <T> T getAdapter(Object adaptableObject, Class<T> adapterType) {
		return null;
	}

}
