package com.ibm.debug.pdt.playback.internal;

import com.ibm.debug.pdt.internal.core.model.DebugEngine;
import com.ibm.debug.pdt.internal.epdc.ERepGetPlaybackOptions;
import com.ibm.debug.pdt.internal.epdc.EReqPlaybackOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * A class for static utility methods
 */
public class PlaybackOptionsUtilities
{
	/**
	 * Method that takes a DebugEngine and returns an array of PlaybackOptions. 
	 * If there is no engine or no options are reported, it returns an empty array
	 * @param thisEngine The debug engine object
	 * @return - An array of PlaybackOptions.
	 */
	public static EReqPlaybackOptions[] getPlaybackOptions(DebugEngine thisEngine)
	{
		// A null engine or a null reply gives an empty array, never null.
		if (thisEngine != null)
		{
			ERepGetPlaybackOptions[] reply = thisEngine.getEngineSession().getPlaybackOptions();
			if (reply != null)
			{
				EReqPlaybackOptions[] pReq = new EReqPlaybackOptions[reply.length];
				
				/////////////////////////////////////////////////////////////////////////
				// Use this reply to construct a request to send back to the run time. //
				/////////////////////////////////////////////////////////////////////////
				for (int i = 0; i < reply.length; i++)
				{
					ERepGetPlaybackOptions iReply = reply[i];
					// One request per reply entry at the same index, carrying the reported id,
					// boolean value and string value.
					pReq[i] = new EReqPlaybackOptions(thisEngine.getEngineSession(), iReply.getId(), iReply.getBooleanValue(), iReply.getStringValue());
				}
				
				return pReq;
			}
		}
		
		return new EReqPlaybackOptions[0];
	}
	
	/**
	 * Converts a string into a list of options based on the , character
	 * @param stringValue The option value
	 * @return An array of options
	 */
	public static String[] getListFromString(String stringValue) 
	{
		// A null value gives an empty array.
		if (stringValue != null) 
		{
            String delimiter = Character.toString(','); 
            // StringTokenizer skips empty tokens and does not trim, so "a,,b" gives {"a","b"}, "a,
            // b" gives {"a"," b"} and "," gives {}.
            StringTokenizer st = new StringTokenizer(stringValue, delimiter);
            List<String> list = new ArrayList<String>();
            while (st.hasMoreTokens()) 
            {
                list.add(st.nextToken());
            }
            return list.toArray(new String[list.size()]);
        } 
		else 
		{
            return new String[0];
        }
	}
}
