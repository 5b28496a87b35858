// Stand-in for CDT's traditional memory rendering: the selection of a rendering.
package org.eclipse.cdt.debug.ui.memory.traditional;

import java.math.BigInteger;

public interface IMemorySelection
{
	public boolean hasSelection();

	/** The lower address of the selection, or the caret's column address when nothing is selected. */
	public BigInteger getStart();

	/** The address just past the selection, or null when nothing is selected. */
	public BigInteger getEnd();

	/** The first address of the column that holds the start. */
	public BigInteger getStartLow();
}
