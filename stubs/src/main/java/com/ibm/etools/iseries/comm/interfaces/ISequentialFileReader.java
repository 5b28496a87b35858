// Stand-in for the IBM i communications layer's ISequentialFileReader (outside code, not on any registry): reads the
// records of a member as lines, one after the other.
package com.ibm.etools.iseries.comm.interfaces;

import java.io.IOException;

public interface ISequentialFileReader {

	/** @return the next line, or null after the last one */
	String readNextLine() throws IOException;
}
