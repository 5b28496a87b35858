/*
 * Holds one message's ID, text, help and severity, which are fixed in the constructor and only
 * read after that.
 */
package com.ibm.etools.iseries.subsystems.qsys.api;

/**
 * Encapsulates all the descriptive information for an OS/400 message.
 */
public class MessageDescriptor
{

  public final static String Copyright = "(C) Copyright Example Corp. 2003  All Rights Reserved."; //$NON-NLS-1$

  private String  _id;
  private String  _text;
  private String  _help;
  private int     _severity;

  public MessageDescriptor(String id, String text, String help, int severity)
  {
    super();
    _id = id;
    _severity = severity;
    _text = text;
    _help = help;
  }

  public String getHelp() {
    return _help;
  }

  public String getId() {
    return _id;
  }

  public int getSeverity() {
    return _severity;
  }

  public String getText() {
    return _text;
  }

  public String toString()
  {
    // Puts the ID, severity and text on one line, followed by the help on the next line, e.g.
    // "MSG0001 30 Text\nHelp".
    return _id + " " + _severity + " " + _text + "\n" + _help; //$NON-NLS-4$ //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
  }
  
  
  
}
