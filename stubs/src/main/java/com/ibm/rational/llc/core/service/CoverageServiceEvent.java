// Stand-in for the line-level coverage library's CoverageServiceEvent (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.core.service;

import java.util.EventObject;

/**
 * A change of the coverage launches, sent to {@link ICoverageServiceListener}s. The type says what
 * changed (the program uses 4 launch added, 5 launch removed, 7 launch changed); the source is the
 * launch.
 */
public class CoverageServiceEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final int fType;

	public CoverageServiceEvent(int type, Object source) {
		super(source);
		fType = type;
	}

	public int getType() {
		return fType;
	}
}
