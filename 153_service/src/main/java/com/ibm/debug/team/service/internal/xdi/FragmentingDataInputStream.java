/*
 * Reads a string written by writeLongUTF: a short fragment count followed by that many writeUTF
 * fragments, joined in order; a count of zero or less gives "".
 */
package com.ibm.debug.team.service.internal.xdi;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FragmentingDataInputStream extends DataInputStream {

    public FragmentingDataInputStream(InputStream in) {
	super(in);
    }

    public String readLongUTF() throws IOException {
	StringBuffer data=new StringBuffer();

	short numPackets = readShort();

	for (int i=0; i<numPackets; i++) {
	    data.append(readUTF());
	}

	return data.toString();
    }

}
