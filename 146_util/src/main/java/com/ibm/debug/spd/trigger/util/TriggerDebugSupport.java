/*
 * Answers whether trigger debugging is supported, either from a JVM system property or from a DB2
 * version check.
 */
package com.ibm.debug.spd.trigger.util;

import com.ibm.datatools.common.util.DB2Version;

public class TriggerDebugSupport {
	
	public static boolean isTriggerDebugSupport() {
		boolean isTriggerDebugSupport = true;
		String triggerSupported = System.getProperty("com.ibm.datatools.routines.trigger.debug.support");
		// An absent property keeps the default of true; any value other than "true", ignoring
		// case, turns support off.
		if(triggerSupported != null)
			isTriggerDebugSupport = Boolean.valueOf(triggerSupported).booleanValue();
		return isTriggerDebugSupport;		
	}	
	
	public static boolean isTriggerDebugSupport(DB2Version db2Version) {
		if (db2Version.isDB390() && db2Version.isAtLeast(12,-1,5))
			return true;
		else
			return false;
	}

}
