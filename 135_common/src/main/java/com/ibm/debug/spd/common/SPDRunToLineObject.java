package com.ibm.debug.spd.common;

/**
 * A debug element that can resume to a line of a routine's source (the SPD threads and stack
 * frames); SPDCommonPlugin.getCurrentRunToLineObject() finds it in the Debug view selection.
 */
public interface SPDRunToLineObject {

	/**
	 * Resumes until the given line is reached.
	 */
	public void runToLine(int line);

	/**
	 * @return whether running to a line is possible in the routine with the given specific name
	 */
	public boolean canRunToLine(String specificName);
}
