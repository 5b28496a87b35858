/*
 * Declares one no-argument callback, layoutFinished, for implementers to receive a completion
 * notice.
 */
package com.ibm.debug.pdt.visual.debug;

public interface IPCFViewListener {

	public void layoutFinished();
}
