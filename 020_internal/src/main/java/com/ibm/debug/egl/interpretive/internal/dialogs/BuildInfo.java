package com.ibm.debug.egl.interpretive.internal.dialogs;

/////////////////////////////////////////////////////////////////////////
//
// Implementation
//
/////////////////////////////////////////////////////////////////////////
public class BuildInfo
{

  public final static String copyright =
    "Licensed Materials -- Property of IBM\n" +
    "(c) Copyright International Business Machines Corporation, 2001,2004\n" +
    "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  public final static String fgBuildLevel =
    "20041214_1555-WB300-RAD-V600IFix001-R1";

  /**
   * Returns its own literal rather than reading fgBuildLevel, so changing one value leaves the
   * others unchanged.
   */
  public static String level()
  {
    return "20041214_1555-WB300-RAD-V600IFix001-R1";
  }

  public static String getWSABuildLevel()
  {
    return "20041214_1555-WB300-RAD-V600IFix001-R1";
  }

}
