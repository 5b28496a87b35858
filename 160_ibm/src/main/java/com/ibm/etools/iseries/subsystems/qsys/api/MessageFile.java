package com.ibm.etools.iseries.subsystems.qsys.api;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Bin4;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.AS400Text;
import com.ibm.as400.access.ProgramCall;
import com.ibm.as400.access.ProgramParameter;
import com.ibm.etools.iseries.util.ISeriesCodepageConverter;

/**
 * Access to an OS/400 message file.
 */
public class MessageFile
{

  public final static String Copyright = "(C) Copyright Example Corp. 2003  All Rights Reserved."; //$NON-NLS-1$

  /**
   * Receiver buffer size in bytes. It is also passed as parameter 2 so the API knows how long the
   * buffer is.
   */
  private final static int MAX_MESSAGE_SIZE = 5102;

  private AS400 _as400;
  private String _libraryName;
  private String _fileName;
  private AS400Message[] errorMessages;
  private String _previousID;

  private ProgramCall pgm;
  /**
   * The array is reused across lookups. Slots 3 and 10 are set per lookup and slot 9 per run, so
   * calls on one instance must not overlap.
   */
  private ProgramParameter[] parms = new ProgramParameter[13];
  private AS400Bin4 bin4 = new AS400Bin4();
  private AS400Text text7;  // size 7
  private AS400Text text8;  // size 8
  private AS400Text text10; // size 10

  public MessageFile(AS400 as400, String libraryName, String fileName) {
    _as400 = as400;
    _libraryName = libraryName;
    _fileName = fileName;
    text7 = new AS400Text(7,_as400);
    text8 = new AS400Text(8,_as400);
    text10 = new AS400Text(10,_as400);
    init();
  }

  private void init()  {
    pgm = new ProgramCall(_as400);

    // ====================================================================================
    // Set up the parameter array. There are 13 required parameters.
    // ====================================================================================


    // Parameter 1 - Receiver variable - output - char.
    parms[0] = new ProgramParameter(MAX_MESSAGE_SIZE);
    // Parameter 2 -  Length of receiver variable - input - binary 4.
    parms[1] = new ProgramParameter(bin4.toBytes(MAX_MESSAGE_SIZE));
    // Parameter 3 - Format name - input - char 8.
    parms[2] = new ProgramParameter(text8.toBytes("RTVM0300")); //$NON-NLS-1$
    // Parameter 4 - Message ID - input - char 7
    // fill in at runtime when we know the ID

    // Parameter 5 - qualified message file + required data if necessary
    // 10 chars each for file name and library name.
    byte[] file = new byte[20];

    // File name in bytes 0 to 9 and library in bytes 10 to 19, each converted as a 10-character
    // field.
    text10.toBytes(_fileName, file, 0);
    text10.toBytes(_libraryName, file, 10);
    parms[4] = new ProgramParameter(file);

    // Parameter 6 - Message data replacement
    // fill in at runtime as necessary
    parms[5] = new ProgramParameter(null);

    // Parameter 7 - Length of message data
    // fill in at runtime as necessary
    parms[6] = new ProgramParameter(bin4.toBytes(0));

    // Parameter 8 - Replace substitution values
    parms[7] = new ProgramParameter(text10.toBytes("*NO")); //$NON-NLS-1$

    // Parameter 9- return alternate text, *YES or *NO
    parms[8] = new ProgramParameter(text10.toBytes("*YES")); //$NON-NLS-1$

    // Parameter 10 - Error code
    // set this at runtime

    // Parameter 11- message search
    // fill in at runtime

    // Parameter 12 - binary 4
    parms[11] = new ProgramParameter(bin4.toBytes(0));

    // Parameter 13 - binary 4
    parms[12] = new ProgramParameter(bin4.toBytes(0));

  }

  public MessageDescriptor getFirstMessage()
  {
    // The ID is blank here; the *FIRST search mode picks the message.
    parms[3] = new ProgramParameter(text7.toBytes("       ")); //$NON-NLS-1$
    parms[10] = new ProgramParameter(text10.toBytes("*FIRST")); //$NON-NLS-1$
    return run();
  }

  public MessageDescriptor getNextMessage()
  {
    // With no earlier result, "next" starts from the first message.
    if (_previousID == null)
    {
        return getFirstMessage();
    }
    // Continues from the ID that the last successful run() stored.
    parms[3] = new ProgramParameter(text7.toBytes(_previousID));
    parms[10] = new ProgramParameter(text10.toBytes("*NEXT")); //$NON-NLS-1$
    return run();
  }

  public MessageDescriptor getMessage(String id)
  {
    parms[3] = new ProgramParameter(text7.toBytes(id));
    parms[10] = new ProgramParameter(text10.toBytes("*MSGID")); //$NON-NLS-1$
    return run();
  }

  public MessageDescriptor getMessageWithReplacement(String id, String replacement)
  {
    parms[3] = new ProgramParameter(text7.toBytes(id));
    parms[10] = new ProgramParameter(text10.toBytes("*MSGID")); //$NON-NLS-1$

    // Parameters 6 to 8 are set only for a non-empty replacement and are restored to their
    // defaults after the call, so later lookups on this instance do not substitute.
    if (replacement.length() > 0)
    {
      // The length is the character count of the replacement. The same count is sent as parameter
      // 7.
      AS400Text text = new AS400Text(replacement.length(),_as400);
      // Parameter 6 - Message data replacement
      parms[5] = new ProgramParameter(text.toBytes(replacement));

      // Parameter 7 - Length of message data
      parms[6] = new ProgramParameter(bin4.toBytes(replacement.length()));

      // Parameter 8 - Replace substitution values
      parms[7] = new ProgramParameter(text10.toBytes("*YES")); //$NON-NLS-1$
    }

    MessageDescriptor result = run();
    parms[5] = new ProgramParameter(null);
    parms[6] = new ProgramParameter(bin4.toBytes(0));
    parms[7] = new ProgramParameter(text10.toBytes("*NO")); //$NON-NLS-1$
    return result;
  }

  private MessageDescriptor run()
  {
    byte[] errorcode = new byte[100];
    // Zero bytes provided in the error code makes failures come back as program messages, which
    // are collected below.
    bin4.toBytes(0, errorcode, 0);
    parms[9] = new ProgramParameter(errorcode, 100);

    // Cleared so that it reflects only this call.
    errorMessages = null;
    String id = null;
    String text = null;
    String help = null;
	byte [] retData;

    try
    {
      // A failed call returns null and keeps the messages. After a successful call, zero bytes
      // available at offset 4 means no message matched, and null is returned.
      if (pgm.run("/QSYS.LIB/QMHRTVM.PGM", parms) != true) //$NON-NLS-1$
      {
        // Get the messages.
        errorMessages = pgm.getMessageList();
        System.out.println("Errors"); //$NON-NLS-1$
        return null;
      }
      // Each returned parameter represents
      // a different output parameter from the system API.
      // Remember that the byte arrays returned are raw data.  You will
      // need to use the data conversion classes to convert to
      // usable data.

      retData = parms[0].getOutputData();
      // return data available
      if (bin4.toInt(retData, 4) == 0) return null;

      // severity
      int severity = bin4.toInt(retData, 8);

      // get the message id
      id = (String) text7.toObject(retData, 26);
      // Stored only when a message was found, for getNextMessage.
      _previousID = id;

      // the message text and help follow the reply data at offset 104
      int replyLength = bin4.toInt(retData, 56);
      int level1length = bin4.toInt(retData, 68);
      // Text follows the 104-byte header plus the reply data. With reply length 10 and text length
      // 40, the text starts at 114 and the help at 154.
      int level1offset = 104 + replyLength;
      int helpLength = bin4.toInt(retData, 80);
      int helpOffset = level1offset + level1length;

	 	  text = ISeriesCodepageConverter.convertHostBytesToClientString(retData, level1offset, level1length, _as400);

	  	help = ISeriesCodepageConverter.convertHostBytesToClientString(retData, helpOffset, helpLength, _as400);



      return new MessageDescriptor(id, text, help, severity);

    }
    catch (Exception e)
    {
      // Any exception is printed and turned into a null result.
      e.printStackTrace();
      return null;
    }


  }



}
