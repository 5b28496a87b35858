package com.ibm.debug.wsa.extensions.java;

/**
 * Implemented by extension debug targets that take part in step-by-step debugging.
 */
public interface IStepByStep {

	/**
	 * Turns step-by-step mode on or off.
	 */
	public void setStepByStepMode(boolean enable);
}
