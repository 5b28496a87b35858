/*
 * Hands out transaction filters typed by the public interface, hiding the internal implementation
 * class.
 */
package com.ibm.debug.pdt.idz.launches.ims.isolation.utils;

import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IIMSTransactionFilter;
import com.ibm.debug.pdt.idz.launches.internal.ims.isolation.model.IMSTransactionFilter;

public class IMSTransactionFilterFactory {

	public static IIMSTransactionFilter createIMSTransactionFilter() {
		// Each call builds a separate instance; none is cached.
		return new IMSTransactionFilter();
	}
	
}
