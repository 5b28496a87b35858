/*
 * Looks up the text of the message ids loaded by MessagesAPI and splits comma-joined strings of
 * the form id,parm1,parm2 into an id, its parameters and a level letter.
 */
package com.ibm.debug.pdt.codecoverage.internal.core;

import com.ibm.debug.pdt.codecoverage.internal.core.results.IAPIMessageConstants;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.osgi.util.NLS;

public class MessagesAPIUtilities implements IAPIMessageConstants {

	/**
	 * Reading the MessagesAPI fields here first initialises MessagesAPI, so the map holds the
	 * loaded texts; ACRRDG7205 has no entry.
	 */
	private static final Map<String, String> fMessageMap = new HashMap<String, String>();

	static {
		fMessageMap.put("ACRRDG7201E", MessagesAPI.ACRRDG7201E); //$NON-NLS-1$
		fMessageMap.put("ACRRDG7202W", MessagesAPI.ACRRDG7202W); //$NON-NLS-1$
		fMessageMap.put("ACRRDG7203E", MessagesAPI.ACRRDG7203E); //$NON-NLS-1$
		fMessageMap.put("ACRRDG7204E", MessagesAPI.ACRRDG7204E); //$NON-NLS-1$
		fMessageMap.put("ACRRDG7206E", MessagesAPI.ACRRDG7206E); //$NON-NLS-1$
		fMessageMap.put("ACRRDG7207W", MessagesAPI.ACRRDG7207W); //$NON-NLS-1$
		fMessageMap.put("ACRRDG7208W", MessagesAPI.ACRRDG7208W); //$NON-NLS-1$
		fMessageMap.put("ACRRDG7209W", MessagesAPI.ACRRDG7209W); //$NON-NLS-1$
		fMessageMap.put("ACRRDG7210E", MessagesAPI.ACRRDG7210E); //$NON-NLS-1$
		fMessageMap.put("ACRRDG7211E", MessagesAPI.ACRRDG7211E); //$NON-NLS-1$
	}

	public static String getMessage(String messageKey, String[] parms) {
		// An id not in the map gives null as the pattern for NLS.bind.
		return NLS.bind(fMessageMap.get(messageKey), (Object[]) parms);
	}

	public static String getMessage(String messageKey) {
		return fMessageMap.get(messageKey);
	}
	
	public static String getMessageId(String messageParmCombo) {
		// "ACRRDG7203E,a,b" gives id "ACRRDG7203E"; a bare "," splits to no items, so the id is
		// "".
		String[] items = messageParmCombo.split(","); //$NON-NLS-1$
		if (items.length > 0) {
			return items[0];
		} else {
			return ""; //$NON-NLS-1$
		}
	}
	
	public static String[] getMessageParms(String messageParmCombo) {
		String[] items = messageParmCombo.split(","); //$NON-NLS-1$
		if (items.length > 1) {
			// Everything after the first comma-separated item, so "ACRRDG7203E,a,b" gives
			// {"a","b"} and a lone id gives an empty array.
			String[] result = new String[items.length - 1];
			System.arraycopy(items, 1, result, 0, items.length - 1);
			return result;
		} else {
			return new String[0];
		}

	}
	
	public static char getErrorLevel(String messageParmCombo) {
		String id = getMessageId(messageParmCombo);
		if(id.length() > 0) {
			// The last character of the id, e.g. 'E' for ACRRDG7201E; an empty id defaults to 'W'.
			return id.charAt(id.length()-1);
		} else {
			return 'W';
		}
	}

}
