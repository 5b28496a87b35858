/*
 * Writes a string of any length as a short fragment count followed by fragments of at most
 * MAX_LENGTH chars, each through writeUTF.
 */
package com.ibm.debug.team.service.internal.xdi;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FragmentingDataOutputStream extends DataOutputStream {

    public static int MAX_LENGTH = 16384; //allow long strings to be sent over socket in fragments of this many chars

    public FragmentingDataOutputStream(OutputStream out) {
        super(out);
    }

    public void writeLongUTF(String str) throws IOException {

	// Ceiling of length over MAX_LENGTH: 40000 chars gives 2 full fragments plus 7232 left over,
	// so 3; an empty string writes only a count of 0.
	short numPackets = new Integer(str.length()/MAX_LENGTH + (((str.length()%MAX_LENGTH)>0)?1:0)).shortValue();
    	String tempString;
    	int strLen = str.length();    	
    	
    	writeShort(numPackets);
    	
    	for (int i=0; i<numPackets; i++) {
    	    tempString =str.substring(i*MAX_LENGTH, Math.min((i+1)*MAX_LENGTH, strLen));
    		writeUTF(tempString);
    	}
    }

}
