package com.ibm.etools.iseries.rse.ui.resources;

import com.ibm.etools.iseries.comm.interfaces.ISequentialFileReader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.eclipse.swt.widgets.Shell;

/**
 * The QSYSSrcPhysicalFileMemberReader class is used for reading a 
 * source physical file member.  It returns the contents of a source physical
 * file member line by line.
 * 
 * Usage:
 * 
 *     QSYSSrcPhysicalFileMemberReader reader = new QSYSSrcPhysicalFileMemberReader(member);
 *
 *     String outputString = null;
 *  
 *     while((line = reader.readNextLine()) != null){
 *          //do something with the string...
 *          outputString = outputString + "\n" + line;
 *     }
 */
public class QSYSSrcPhysicalFileMemberReader implements ISequentialFileReader
{
    public static String copyright = "\u00a9 Copyright Acme Software 2008.";

	protected BufferedReader _reader;

	private boolean _closed = false;

	/**
	 * The constructor downloads the member without a shell and reads its local copy as UTF-8.
	 * Download errors reach the caller.
	 */
	public QSYSSrcPhysicalFileMemberReader(QSYSEditableRemoteSourceFileMember member) throws Exception{

		member.download((Shell)null);
		_reader = new BufferedReader(new InputStreamReader(member.getLocalResource().getContents(), "UTF8"));
	}

	/**
	 * Returns null after the last line. Reading continues from where the previous call stopped.
	 */
	public String readNextLine() throws IOException{
		if (_closed) {
			return null;
		}
		String line = _reader.readLine();
		if (line == null) {
			_closed = true;
			_reader.close();
		}
		return line;
	}	
}
