package com.ibm.debug.spd.plsql.internal.psmd;

import java.io.BufferedInputStream;
import java.io.IOException;

public class SessionUtil {
    
    /** 
     * This is a utility method to increment the SQN.
     *
     * @param sqn the current sequence number
     * @return int the new sequence number
     */
	public static int getNewSQN(int sqn) {
        // No overflow guard: Integer.MAX_VALUE wraps to Integer.MIN_VALUE.
        sqn++;
        return sqn;
    }
	
	/**
	 * Blocks until byteArray is full or the stream ends. Returns false on an early end, leaving
	 * only a prefix filled. An empty array returns true without reading.
	 */
	public static boolean readBytes(BufferedInputStream ins, byte[] byteArray) throws IOException {
        int readMax = byteArray.length;
        int bytesRead = 0;
        int thisAttempt = 0;
        boolean allBytesRead = true;
        
        while(readMax > 0) {
            // A single read may return fewer bytes than asked, hence the loop.
            thisAttempt = ins.read(byteArray, bytesRead, readMax);
            if(thisAttempt == -1){ 
                //end of stream reached before all data was read
                allBytesRead = false;
                break;
            }
            bytesRead += thisAttempt;
            readMax -= thisAttempt;
        }
        
        return allBytesRead;
    }
	
	/**
     * Converts a byte array to a hex string
     * @param aBytes: the byte array to be processed 
     * 
     * @return : string containing the hex string  
     *
     */
    public static String byteToHexString(byte[] aBytes)
    {
        int i = 0;
        StringBuffer  sb = new StringBuffer();
        int len = aBytes.length;
        if (aBytes.length == 0)
        	return "";
        sb.setLength(0);

        String s;
        for (i = 0; i < len; i++)
        {
            // toHexString sign-extends negative bytes, so only the last two characters are kept:
            // -16 gives "fffffff0", kept as "f0". Single digits are padded: 10 gives "a", written
            // as "0a".
            s = Integer.toHexString(aBytes[i]);
            if (s.length() < 2)
            {
                sb.append("0");
                sb.append(s);
            } 
            else if (s.length() == 2)
            {
                sb.append(s);
            }
            else
            {
                sb.append(s.substring(s.length()-2));
            }
        }
        return sb.toString();
    }

	/**
     * Converts a byte array to a hex string.  Allows re-use of existing complete byte array.
     * @param aBytes: the byte array containing data
     * @param offset: offset within byte array from which to start conversion
     * @param len: number of bytes from offset to convert to hex
     * 
     * @return : string containing the hex string  
     *
     */
    public static String byteToHexString(byte[] aBytes, int offset, int len)
    {
        int i = 0;
        StringBuffer  sb = new StringBuffer();

        if (aBytes.length == 0)
        	return "";
        sb.setLength(0);

        String s;
        // Converts indexes offset through offset + len - 1. An empty array returns "" whatever
        // offset and len are.
        for (i = offset; i < offset + len; i++)
        {
            s = Integer.toHexString(aBytes[i]);
            if (s.length() < 2)
            {
                sb.append("0");
                sb.append(s);
            } 
            else if (s.length() == 2)
            {
                sb.append(s);
            }
            else
            {
                sb.append(s.substring(s.length()-2));
            }
        }
        return sb.toString();
    }

	
}
