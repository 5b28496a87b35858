package com.ibm.etools.iseries.subsystems.qsys.resources;

import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;
import com.ibm.etools.iseries.subsystems.qsys.QSYSResources;
import com.ibm.etools.iseries.subsystems.qsys.QSYSSubSystemPlugin;
import com.ibm.etools.iseries.subsystems.qsys.objects.IRemoteObjectContextProvider;
import com.ibm.etools.iseries.subsystems.qsys.resources.dialogs.QSYSSystemMessageDialog;
import com.ibm.etools.iseries.util.ISeriesCodepageConverter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * This class handles mixed ccsid source. In addition it can do the following:
 * adjacent SO/SI (and optionally SI/SO) pairs are replaced with blanks and
 * a log file is generated to notify the user of these.
 */
public class QSYSMixedCCSIDHandler {

	/** Copyright information */
	public static String copyright = "© Copyright IBM Corp 2014."; //$NON-NLS-1$

	/** SHIFT-IN/SHIFT-OUT code */
	private static final byte SHIFT_IN = 0x0F;

	/** SHIFT-IN/SHIFT-OUT code */
	private static final byte SHIFT_OUT = 0x0E;

	/** EBCDIC code for SPACE */
	private static final byte EBCDIC_SPACE = 0x40;

	/**
	 * Unicode value of the splitter character
	 */
	public final static char SOSI_SPLITTER = '\u200C';

	/**
	 * A string version of the above.
	 */
	public final static String SOSI_SPLITTER_STRING = String.valueOf(SOSI_SPLITTER); 
	
	// Used in the remote prompter to determine where the SOSI splitters are.
	List<Integer> _byteIndices;
	
	// Used in the remote prompter
	List<Integer> _stringIndices;
	
	// The following are used in the case where adjacent SO/SI pairs are replaced with blanks
	
	/** Indicates whether the log file was yet created */
	private boolean _logFileCreated = false;

	/** Indicates whether the message was yet issued */
	private boolean _messageIssued = false;

	/** The system dependent line separator */
	private String  sep;

	/**
	 * Asks the user, at most once per handler, whether to keep the blanked source. An answer
	 * stored in sosi.properties replaces the dialog.
	 */
	private class ISeriesSOSIQueryClass implements Runnable {
		private String ANSWER_KEY = "answer"; //$NON-NLS-1$
		private IQSYSMember mbr;
		private File file;
		private boolean answer;

		private ISeriesSOSIQueryClass(IQSYSMember mbr, File file) {
			this.mbr = mbr;
			this.file = file;
		}

		@Override
		public void run() {
			query();
		}

		protected void query() {
			// _messageIssued belongs to the enclosing handler. A second query on the same handler
			// returns at once, and answer keeps its default of false.
			if(_messageIssued) {
				return; // only ask once
			}
			else {
				_messageIssued = true;
			}
			File propFile = getPropertiesFile();
			// With no stored answer the user is asked, and the answer is saved only when "do not
			// show again" is selected.
			if(propFile == null) {
				// construct a message      
				String msgText = NLS.bind(QSYSResources.MSG_CONSECUTIVE_SOSI, mbr.getAbsoluteName(), file.getAbsolutePath());
				String msgDetails = NLS.bind(QSYSResources.MSG_CONSECUTIVE_SOSI_DETAILS, getReplaceSISOLogFilePath(mbr) .toFile().getAbsolutePath());
				SystemMessage msg  = new SimpleSystemMessage("com.ibm.etools.iseries.subsystems.qsys",       //$NON-NLS-1$
						                                         "EVFC9601",                                   //$NON-NLS-1$
						                                         IStatus.OK,
						                                         msgText,
						                                         msgDetails);
				msg.setIndicator('Q');

				Shell shell = QSYSSubSystemPlugin.getActiveWorkbenchShell();
				QSYSSystemMessageDialog dialog = new QSYSSystemMessageDialog(shell, msg, true);
				answer = dialog.openQuestion();
				boolean noShowMessageAgain = dialog.getNoShowAgainSelection();
				if(noShowMessageAgain) {
					try {
						//Create the file
            propFile = createPropertiesFile();

            //Set property
            Properties props = new Properties();
            String val = String.valueOf(answer);
            props.setProperty(ANSWER_KEY, val);

            //Save it
            FileOutputStream out = new FileOutputStream(propFile);
            try {
              props.store(out, null);
            }
            finally {
              out.close();
            }
					} 
					catch (FileNotFoundException e) {
						QSYSSubSystemPlugin.logError("Error trying to store properties", e); //$NON-NLS-1$
					} 
					catch (IOException e) {
						QSYSSubSystemPlugin.logError("Error trying to create log file", e); //$NON-NLS-1$
					}
				}
			}
			else { // properties file was there
				try {
					Properties props = new Properties();
					FileInputStream in = new FileInputStream(propFile);
					try {
						props.load(in);
					}
					finally {
						in.close();
					}
					// A missing "answer" key parses as false, so the unchanged source is kept.
					answer = Boolean.valueOf(props.getProperty(ANSWER_KEY));
				} 
				catch (FileNotFoundException e) {
					QSYSSubSystemPlugin.logError("Error trying to retrieve properties", e); //$NON-NLS-1$
					// If the stored answer can't be read, it counts as no, and the caller returns
					// the original lines.
					answer = false;
				} 
				catch (IOException e) {
					QSYSSubSystemPlugin.logError("Error trying to retrieve properties", e); //$NON-NLS-1$
					answer = false;
				}
			}
		}

		protected File createPropertiesFile() throws IOException {
			IPath path = getPropertiesFilePath();
			File file = path.toFile();
			// createNewFile returns false when the file already exists, and the caller then gets
			// null.
			boolean success = file.createNewFile();
			if(success)
				return file;
			else
				return null;
		}

		protected File getPropertiesFile() {
			IPath path = getPropertiesFilePath();
			File file = path.toFile();
			if(file.exists())
				return file;
			else
				return null;
		}

		protected IPath getPropertiesFilePath() {
			IPath path = QSYSSubSystemPlugin.getDefault().getStateLocation();
			path = path.append("sosi.properties"); //$NON-NLS-1$
			return path;
		}

		public boolean getAnswer() {
			return answer;
		}
	} //eof ISeriesSOSIQueryClass
	
	public QSYSMixedCCSIDHandler() {
		sep = System.getProperty("line.separator"); //$NON-NLS-1$
	}
	
	/* 
	 * Replaces all empty SO/SI's with blanks and generates a log file; and return the source of the member in byte[]
	 * @param member The member
	 * @param sourceline The source lines
	 * @param lineNumber The number of the line
	 * @return The new list of source lines.
	 */
	public List<byte[]> replaceEmptySOSIWithBlanks(IQSYSMember member, List<byte[]> sourceline, int lineNumber) throws IOException {
		// Blanks only SO/SI pairs. The caller's lineNumber is the one logged when a single line is
		// passed.
		return replaceAdjacentSOSIWithBlanks(member, sourceline, false, lineNumber);
	}
	
	/**
	 * Replaces all adjacent SO/SI and SI/SO pairs with blanks and generates a log file; and return the source of the member in byte[]
	 * @param member The member
	 * @param sourcelines The source lines
	 * @return The new list of source lines.
	 */
	public List replaceAdjacentSOSIWithBlanks(IQSYSMember member, List sourcelines, boolean replaceAdjacentSISO) throws IOException {
		// Passes -1, so a one-line list is logged with line -1.
		return replaceAdjacentSOSIWithBlanks(member, sourcelines, replaceAdjacentSISO, -1);
	}			
	
	/* 
	 * Replaces all adjacent SO/SI pairs (and, if requested, SI/SO pairs) with blanks and generates a log file; and return the source of the member in byte[]
	 * @param member The member
	 * @param bytesList The source lines
	 * @param replaceAdjacentSISO When true, adjacent SI/SO pairs are replaced as well; when false only empty SO/SI's are replaced (used for the remote prompter)
	 * @param lineNumber The number of the line in the case of empty SO/SI replacement
	 * @return The new list of source lines.
	 */
	public List<byte[]> replaceAdjacentSOSIWithBlanks(IQSYSMember member, List<byte[]> bytesList, boolean replaceAdjacentSISO, int lineNumber) throws IOException {
		// Matches are written into new arrays, so bytesList itself is never modified. It is
		// returned as is when nothing matches or the user declines.
		List<byte[]> newList = new ArrayList<byte[]>();
		File file = null;
	
		// Search for adjacent SI-SO
		boolean found = false;
		FileWriter writer = null;
		// Scan each of the lines
		for(int i=0; i<bytesList.size(); i++) {
			// Get the array of bytes for the line
			byte[] recordBytes = bytesList.get(i);

			// Create a new array and place it in the list
			byte[] newBytes = new byte[recordBytes.length];							

			// Scan each element
			for(int j=0; j<recordBytes.length-1; j++) {
				// Check the current element and next element
				if((recordBytes[j] == SHIFT_IN && recordBytes[j+1]==SHIFT_OUT && replaceAdjacentSISO) ||
					  (recordBytes[j] == SHIFT_OUT && recordBytes[j+1]==SHIFT_IN)) {
					// Assign a blank at the element
					newBytes[j] = EBCDIC_SPACE;
					// j then skips the second byte of the pair, so with SI/SO enabled, SO SI SO is
					// blanked only at its first two bytes.
					newBytes[j+1] = EBCDIC_SPACE;

					// The log is opened on the first pair only. If createFile returns null, writer
					// stays null and the header and positions are silently dropped.
					if (!found) {
						found = true;
						file = createFile(member);
						if(file != null) {
							writer = new FileWriter(file, true);							
						}
						// The header is skipped once this handler has already asked its question.
						if (!_messageIssued) {
							writeHeader(writer, member);
						}
					}
					// For several lines the logged number is the 1-based list position, so line 0
					// of the list is logged as line 1.
					if(bytesList.size()>1) {
						lineNumber = i+1;
					}
					// Columns are counted after the 12-byte prefix that download can strip, so a
					// pair at byte 20 is logged as column 8.
					writePosition(writer, lineNumber, j-12);
					// Increment to avoid the next element (since it gets a blank too)
					j=j+1;
				}
				else {
					// There was no need for replacing; simply assign unchanged...
					newBytes[j] = recordBytes[j];
				}
			}
			// Set the last element
			if(newBytes[recordBytes.length-1] != EBCDIC_SPACE) {
				newBytes[recordBytes.length-1] = recordBytes[recordBytes.length-1];
			}
			//Add it to the list
			newList.add(newBytes);
		}	
		
		// The log is closed before the dialog opens, so it is complete when the message points to
		// it.
		if(found) {
			if(writer != null) {
				writer.flush();
				writer.close();
			}
			
			ISeriesSOSIQueryClass queryRun = new ISeriesSOSIQueryClass(member, file);
			// syncExec blocks until the query has run on the UI thread, so getAnswer reads the
			// final value.
			Display.getDefault().syncExec(queryRun);	
			
			if(queryRun.getAnswer()) {
				return newList;
			}
			return bytesList;			
		}
		return bytesList;
	} 

	protected File createFile(IQSYSMember mbr) throws IOException {
		IPath path = getReplaceSISOLogFilePath(mbr);
		File file = path.toFile();
		boolean success = false;
		// The first call on a handler replaces any old log with an empty one. Later calls reuse it
		// and return null if it no longer exists.
		if(!_logFileCreated) {
			if(file.exists())
				file.delete();
			success = file.createNewFile();
			_logFileCreated = true;
		}
		else {
			success = file.exists();
		}
		
		if(success)
			return file;
		else
			return null;
	}
	
	/**
	 * Gives host_library_file_member_sosi.log in the plug-in state location. The same path is
	 * shown in the message details.
	 */
	private IPath getReplaceSISOLogFilePath(IQSYSMember mbr) {
		IPath path = QSYSSubSystemPlugin.getDefault().getStateLocation();
		path = path.append(((IRemoteObjectContextProvider)mbr).getRemoteObjectContext().getObjectSubsystem().getHostName() + "_" + //$NON-NLS-1$
		                   mbr.getLibrary() + "_" + //$NON-NLS-1$
											 mbr.getFile() + "_" + //$NON-NLS-1$
											 mbr.getName() + "_" + //$NON-NLS-1$
											 "sosi.log"); //$NON-NLS-1$
		return path;
	}
	
	protected void writeHeader(Writer writer, IQSYSMember mbr) throws IOException {
		String header = NLS.bind(QSYSResources.RESID_DBCS_SOSI_MBR_NAME, mbr.getAbsoluteName());
		StringBuffer result = new StringBuffer();
		result.append(header);
		result.append(sep);
		if(writer != null)
			writer.write(result.toString());
	}
	
	protected void writePosition(Writer writer, int line, int column) throws IOException {
		String position = NLS.bind(QSYSResources.RESID_DBCS_SOSI_MBR_POS, String.valueOf(line), String.valueOf(column));
		if(writer != null)
			writer.write(position + sep);
	}	
	
	// This is called from the remote prompter.
	public void findSosiSplitters(byte[] recordBytes) {
		// Stores the index of the SO byte of every adjacent SI/SO pair. For example, SI at 5 and
		// SO at 6 stores 6.
		_byteIndices = new LinkedList<Integer>(); // a list of integral value.	
		// for the record bytes passed in find the SOSISO's 
			for(int j=0; j<recordBytes.length-1; j++) {
				// Check the current element and next element
				if((recordBytes[j] == SHIFT_IN && recordBytes[j+1]==SHIFT_OUT)) {
					_byteIndices.add(j+1);
				}
			}
	}
	
	/**
	 * Needs findSosiSplitters to have run on the same record. The length of each partial
	 * conversion gives the insert offset, and working from the last index to the first keeps
	 * earlier offsets valid.
	 */
	public String splitClientString(String clientString, IHostToClientConverter hostToClientConverter, int ccsid, ISeriesCodepageConverter converter, byte[] hostBytes) {
		StringBuffer buf = new StringBuffer(clientString);
		// for each SO, insert a splitter character into the client record string ...
		for (int i=_byteIndices.size()-1; i>=0; i--) { // bottom to top so you don't have to recalculate the indices
			int index = _byteIndices.get(i);
			String partialRecord = hostToClientConverter.convertToClientStringUsingRecordFormat(ccsid, converter, hostBytes, index);
			buf.insert(partialRecord.length(), SOSI_SPLITTER);
		}
		return buf.toString();
	}
	
	/**
	 * Each stored index is the splitter's position after the earlier splitters were removed. For
	 * example, "ab|cd|e" becomes "abcde" with indices 2 and 4.
	 */
	public String removeSplitters(String line) {
		// Create a buffer as easy to manipulate.
		StringBuffer lineBuf = new StringBuffer(line);
		_stringIndices = new LinkedList<Integer>();
		int start = 0;
		int found;
		do {
			found = lineBuf.indexOf(SOSI_SPLITTER_STRING, start);
			if (found != -1) {
		    lineBuf.deleteCharAt(found);
		    _stringIndices.add(found);
			}
			// The search resumes at the deletion point, because the next character has moved into
			// it.
			start = found;
		}
		while (found != -1);
		return lineBuf.toString();
	}
	
	/**
	 * Needs removeSplitters to have run first. With indices 2 and 4 the result is (3,4) and
	 * (5,-1), and the last segment's y stays -1. No splitters gives an empty vector.
	 */
	public Vector<Point> getRecordFormat() {
		Vector<Point> points = new Vector<Point>();
		if (!_stringIndices.isEmpty()) {
			Point lastPoint = new Point(_stringIndices.get(0)+1, -1);
			for (int i=1; i<_stringIndices.size(); i++) {
				int index = _stringIndices.get(i);
				lastPoint.y = index;
				points.add(lastPoint);
				lastPoint = new Point(index+1, -1);
			}
			points.add(lastPoint);
			return points;
		}
		return points;	
	}
}
