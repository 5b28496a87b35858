/*
 * Holds a fixed build-level string and a licensing notice as constants, with two static accessors
 * that both return the build level.
 */
package com.ibm.debug.egl.interpretive.internal.launch;

public class BuildInfo 
{
  //buildLevelStart
  public static final String fgBuildLevel = "20041214_1555-WB300-RAD-V600IFix001-R1";
  //buildLevelEnd
   
  public static final String copyright = "Licensed Materials -- Property of Acme\n(c) Copyright Acme, 2001,2004\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme.";
  
  /**
   * Delegates to getWSABuildLevel instead of reading the field directly, so both accessors always
   * return the same value.
   */
  public static String level() 
  {
    return getWSABuildLevel();
  }
  
  public static String getWSABuildLevel()
  {
    return fgBuildLevel;
  }
}
