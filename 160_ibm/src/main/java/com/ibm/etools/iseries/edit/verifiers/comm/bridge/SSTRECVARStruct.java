package com.ibm.etools.iseries.edit.verifiers.comm.bridge;

import com.ibm.etools.iseries.comm.interfaces.IISeriesSortSequenceTable;

/**
 * Writes one sort sequence table field by field, in the order of the C struct below. Writes must
 * stay in this order and at these widths, or the C side reads the wrong members.
 */
public class SSTRECVARStruct {
  public static final String Copyright = "(C) Copyright IBM Corp. 2003  All Rights Reserved.";

  /* Beginning of Comment in C/C++ Language */
  /*-----------------------------------*/
  /*           Table Information       */
  /*-----------------------------------*/
  /*
  struct {
  	long        bytesAvailable ;	// bytes available
    long        bytesReturned ;	// bytes returned
    long        jobCCSID ;		    // job CCSID
    long        tableCCSID ;		// table CCSID
    char        subValues ;		    // Substitution values
  	char        weighting ;			// Unique weighting
  	char        sstName[10] ;		// SST name
  	char        sstLibName[10] ;	// library for the SST
  	char        jobSSTName[10] ;// Job's SST
  	char        jobSSTLibname[10] ;	// library for the job's SST
  	char        jobLangID[3] ;	// Job language ID
  	char        jobCountryID[2] ;	// Job country ID
  	char        SST[256] ;		  // Sort Sequence Table
  	char        pad ;
  } SSTRECVAR ;

  */ 
  /* End of Comment in C/C++ Language */

  private IISeriesSortSequenceTable _table;

  public SSTRECVARStruct(IISeriesSortSequenceTable table){
    _table = table;
  }
  
  protected void write(JavaToCOutputStream out) throws java.io.IOException { 
    out.writeLong(_table.getBytesAvailable());
    out.writeLong(_table.getBytesReturned());
    out.writeLong(_table.getJobCCSID());
    out.writeLong(_table.getTableCCSID());


    // The substitution flag goes out as the character '1' or '0'.
    if (_table.hasSubstitutionValues()) {
      out.writeChar('1');
    }
    else {out.writeChar('0');}

    out.writeChar(_table.getWeighting());

    out.writeString(_table.getTableName(), 10, false);    
    out.writeString(_table.getTableLibrary(), 10, false);    
    out.writeString(_table.getJobSSTName(), 10, false);    
    out.writeString(_table.getJobSSTLibrary(), 10, false);    
    out.writeString(_table.getJobLanguageID(), 3, false);    
    out.writeString(_table.getJobCountryID(), 2, false);    
    // Exactly 256 bytes, matching SST[256].
    out.write(_table.getSST(), 256);
    // Fills the trailing pad member.
    out.writeChar(' '); 

  } 

  /**
   * Writes a 7-byte message ID, then the text in a field one byte longer than the text, then zero
   * bytes. For a 100-character message that is 101 bytes of text and 212 zero bytes. A message
   * longer than 312 characters makes the array size negative and throws
   * NegativeArraySizeException.
   */
  protected static void writeMessage(JavaToCOutputStream out, String msgID, String msg) throws java.io.IOException {
    // the message text field is padded out to 312 bytes
    out.writeString(msgID, 7, false);
    out.writeString(msg, msg.length() + 1);
    // fill with zero bytes to get to 312
    int spaces = 312 - msg.length();
    byte[] padding = new byte[spaces];
    out.write(padding);
  }
}
