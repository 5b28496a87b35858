package com.ibm.debug.pdt.internal.core;

import com.ibm.debug.pdt.core.IPDTDebugTarget;

/**
 * Allow clients to set debug target with a customized label provider
 */
public interface IPDTDebugTargetWithLabelProvider extends IPDTDebugTarget {
	/**
	 * Sets the IPDTLabelProvider to be used when a label is needed.
	 * 
	 * @param labelProvider the provider to use
	 */
	public void setLabelProvider(IPDTLabelProvider labelProvider);
}
