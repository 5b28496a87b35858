/*
 * Value holder for a return code, with an optional SQL code and SQL message. The one-argument
 * constructor leaves the message null and the SQL code 0.
 */
package com.ibm.debug.spd.internal.core;

//-----------------------------------------------------------------
public class ErrorMessage
{
  protected   int      fRc;
  protected   String   fSQLMessage    = null;
  protected   int      fSQLCode       = 0;
  
  //-----------------------------------------------------------------
  public ErrorMessage(int returnedCode)
  {
   fRc = returnedCode; 
  }

  //-----------------------------------------------------------------
  public ErrorMessage(int returnedCode, int sqlCode, String sqlMessage)
  {
    fRc         = returnedCode;
    fSQLCode    = sqlCode;
    fSQLMessage = sqlMessage;
  }

  //-----------------------------------------------------------------
  public int        getRc()          { return fRc; }
  public String     getSQLMessage()  { return fSQLMessage; }
}
