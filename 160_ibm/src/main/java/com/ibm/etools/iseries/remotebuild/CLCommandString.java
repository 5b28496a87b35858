package com.ibm.etools.iseries.remotebuild;

/**
 * Holds a prebuilt command text that toString returns verbatim, without quoting or checks.
 */
public class CLCommandString extends CLValue
{

  public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2003.  All Rights Reserved."; //$NON-NLS-1$

  private String command;

  /**
   * Constructor
   * @param command command string
   */
  public CLCommandString(String command)
  {
    this.command = command;
  }

  /**
   * Converts this CLValue to a string
   */
  public String toString()
  {
    return command;
  }
}
