// Stand-in for the IBM i RPG language support's Messages (outside code, not on any registry): the texts that prefix the
// RPG parser's error annotations.
package com.ibm.etools.iseries.rpgle.ui;

public class Messages
{
  public static String ParseErrorPrefix = "Syntax error:"; //$NON-NLS-1$
  public static String ParseErrorPrefixFatal = "Severe syntax error:"; //$NON-NLS-1$
  public static String JobStatus_Parsing = "Parsing {0}"; //$NON-NLS-1$
  public static String LexerError_COPYFILE_MISSING_REMOTELY = "Copy member {0} is not found on the remote system."; //$NON-NLS-1$
}
