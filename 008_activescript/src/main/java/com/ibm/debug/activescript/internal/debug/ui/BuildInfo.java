package com.ibm.debug.activescript.internal.debug.ui;

/**
 * Holds fixed build identification strings. level() and getWSABuildLevel() return the same value.
 */
public class BuildInfo {

  	/**
   	* Current build level
   	*/
  	public final static String fgBuildLevel = "20030505_0755-WB203-AD-V50D-techpreview";  

  
  	/**
  	* Copyright notice.
   	*/
  	public final static String copyright = 
  		"Licensed Materials -- Property of Example Corp\n" +
    		"(c) Copyright Example Corporation, 2001,2002\n" +
    		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

 	/** 
  	* Get the build level.
  	*/
  	public static String level(){ return fgBuildLevel; }	

  	/** 
  	* Get the build level.
  	*/
  	public static String getWSABuildLevel(){ return fgBuildLevel; }
}
