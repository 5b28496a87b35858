package com.ibm.etools.iseries.rse.ui.resources;

import com.ibm.etools.iseries.comm.interfaces.ISequentialFileReader;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;
import com.ibm.etools.iseries.subsystems.qsys.resources.QSYSRemoteMemberTransfer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.eclipse.rse.ui.RSEUIPlugin;

/**
 * The QSYSSrcPhysicalFileMemberTransientReader class is used for reading a
 * source physical file member, optionally using a visual (BIDI) transfer.
 * On construction it copies the contents of the member to a local temporary
 * file, then returns the contents line by line; the temporary file is deleted
 * after the last line has been read.
 * 
 * Usage:
 * 
 *     ISequentialFileReader reader = new QSYSSrcPhysicalFileMemberTransientReader(member, bidiVisual);
 *
 *     String outputString = null;
 *  
 *     while((line = reader.readNextLine()) != null){
 *          //do something with the string...
 *          outputString = outputString + "\n" + line;
 *     }
 */
public class QSYSSrcPhysicalFileMemberTransientReader implements ISequentialFileReader {

    public static final String copyright =
           "(c) Copyright Acme Software 2002, 2008.";

	private File _localFile;
	private BufferedReader _reader;

	/**
	 * _line starts non-null so the first call reads. Once it becomes null, later calls return null
	 * without touching the closed reader.
	 */
	private String _line = "";


	public QSYSSrcPhysicalFileMemberTransientReader(IQSYSMember member, boolean bidiVisual) throws Exception{

		// The local path is <RSE state>/temp/NAME.TYPE. For example, member SRC of type RPGLE
		// gives temp/SRC.RPGLE, and a blank type gives SRC.MBR.
		StringBuffer sb = new StringBuffer(RSEUIPlugin.getDefault().getStateLocation().toOSString());
		sb.append(File.separator);
		sb.append("temp");
		File dirFile = new File(sb.toString());
		if (!dirFile.exists()) {
            dirFile.mkdirs();
		}
		sb.append(File.separator);
		sb.append(member.getName());
		String type = member.getType();
		if ((type == null) || type.trim().equals(""))
			sb.append(".MBR");
		else {
			sb.append('.');
			sb.append(type);
		}
		_localFile = new File(sb.toString());

		QSYSRemoteMemberTransfer transfer = new QSYSRemoteMemberTransfer(member, _localFile.getAbsolutePath(), bidiVisual);

        transfer.download();

	    // The downloaded copy is read as UTF-8.
	    _reader = new BufferedReader(new InputStreamReader(new FileInputStream(_localFile), "UTF8"));	
	}

	public String readNextLine() throws IOException{
		if(_line != null){
			_line = _reader.readLine();
			if(_line == null){
				// At the end of the file the reader is closed and the temporary file deleted.
				// Errors here are only logged, and null is still returned.
				try{
					_reader.close();
					_localFile.delete();
				}catch(Exception e){
					RSEUIPlugin.logError("ISeriesSrcPhysicalFileMemberBIDIVisualReader.readNextLine:  error deleting file " + _localFile, e);
				}
			}
		}
		return _line;
	}
}
