package com.ibm.debug.internal.pdt;

import com.ibm.debug.pdt.IEPDCFormatter;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Formatter that dumps EPDC trace data to numbered files.
 */
public class EPDCFormatter implements IEPDCFormatter {

  private static final int ID = 123;
  FileOutputStream fFileOutputStream = null;
	private static final int MAXFILES = 100;	//max number of files for EPDC dump

	private boolean fEnabled = false;
	private boolean fEnablementRetrieved = false;
	


	// *************************** Public methods **************************** 

	/* (non-Javadoc)
	 * @see com.ibm.debug.pdt.IEPDCFormatter#startSession(com.ibm.debug.internal.pdt.PICLDebugTarget)
	 */
	public int startSession(PICLDebugTarget debugTarget) {
	  // Returns ID only after isEnabled() has set fEnabled. Otherwise -1 signals that no trace
	  // session was started.
	  if (fEnabled) {
	  	return ID;
	  } else {
	  	return -1;
	  }
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.pdt.IEPDCFormatter#getOutputStream(int)
	 */
	public OutputStream getOutputStream(int id) {
		String baseDumpFileName = null;	//Base output file name
		baseDumpFileName = PICLDebugPlugin.getPrefTraceFileDir() + File.separatorChar
		    + PICLDebugPlugin.getPrefTraceFileName(); //get output location from preferences

		// A non-null EPDCDUMP system property replaces the preference-built directory and name
		// entirely.
		String envDumpFileName = System.getProperty("EPDCDUMP");	//determine whether java property is used
		if (envDumpFileName != null) {	//if java property is set, use that for dump file name
			baseDumpFileName = envDumpFileName;
		}
		if (baseDumpFileName != null) { //if dump file name is specified
			try {
				String fileCountStr = null;
						//The dump log in the trace directory
						//holds the next file number
				String dumpLogName = PICLDebugPlugin.getPrefTraceFileDir() + File.separatorChar
				    + "dumplog";
				int nextFileNum = 1;	//initialize the next file number to 1
				if (new File(dumpLogName).exists()) {
					DataInputStream f =
						new DataInputStream(
						    new FileInputStream(dumpLogName));
					// An empty dumplog leaves numbering at 1.
					try {
						if (f.available() > 0) {
							nextFileNum = f.readInt();	//get next file number to dump EPDC data to
						}
					} finally {
						f.close();
					}
				}
				// Worked example: nextFileNum 7 gives 107, then "07". The wrap below keeps the
				// number within 1..99, so the suffix is always two digits.
				fileCountStr = String.valueOf(nextFileNum + MAXFILES).substring(1);	//add MAXFILES to the file number and leave out the leading '1' to get a zero-padded file count
				String dumpFileName = baseDumpFileName + fileCountStr + ".hex"; //append the file count to base file name
				fFileOutputStream = new FileOutputStream(dumpFileName);	//open output stream
				nextFileNum++;
				// After file 99 is written the counter returns to 1. Older dump files with the
				// same suffix are then overwritten.
				if (nextFileNum >= MAXFILES) {
					nextFileNum = 1;	//restart at file 1 if we have reached MAXFILES for the directory
				}
				DataOutputStream f =
					new DataOutputStream(
					  new FileOutputStream(dumpLogName));
				try {
					f.writeInt(nextFileNum);	//Set the next file number for the next dump file
				} finally {
					f.close();
				}
				return fFileOutputStream;
			} catch (IOException e) {
			}
		}
		// A missing name or any I/O failure turns tracing off for this session, and the caller
		// gets null.
		fEnabled = false;
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.pdt.IEPDCFormatter#endSession(com.ibm.debug.internal.pdt.PICLDebugTarget)
	 */
  public void endSession(PICLDebugTarget debugTarget) {
		// Clearing fEnablementRetrieved makes the next isEnabled() read the preference again, so a
		// changed setting applies to the next session.
		fEnabled = false;
		fEnablementRetrieved = false;
  	if (fFileOutputStream != null) {
  		try {
				fFileOutputStream.flush();
	  		fFileOutputStream.close();
  		} catch (IOException e) {}
	  }
  }

	/* (non-Javadoc)
	 * @see com.ibm.debug.pdt.IEPDCFormatter#getID(com.ibm.debug.internal.pdt.PICLDebugTarget)
	 */
	public int getID(PICLDebugTarget debugTarget) {
	  return ID;
  }
  
	/* (non-Javadoc)
	 * @see com.ibm.debug.pdt.IEPDCFormatter#isEnabled()
	 */
  public boolean isEnabled() {
    // The preference is read once and cached until endSession() resets it.
    if (!fEnablementRetrieved) {
    	fEnablementRetrieved = true;
    	fEnabled = PICLDebugPlugin.getPrefTraceEPDC();
    }
  	return fEnabled;
  }
}
