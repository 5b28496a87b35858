package com.ibm.debug.internal.daemon.util;

public class BuildInfo{
    public static final String fgBuildLevel = "20030423_0853-WB203-AD-V50D-PTF";

	public static final String copyright = "Licensed Materials -- Property of Example Vendor\n" + 
    "(c) Copyright Example Vendor, 2001,2002\n" +
    "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

    public static String level() {
		return fgBuildLevel;
     }    
    
   /**
    * Returns exactly what level() returns, since both read the one constant.
    */
   public static String getWSABuildLevel(){
		return fgBuildLevel;
	} 
}
