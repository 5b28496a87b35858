package com.ibm.etools.iseries.perspective.internal.actions;

import com.ibm.etools.iseries.perspective.IPSmessages;
import com.ibm.etools.iseries.perspective.IPStrings;
import com.ibm.etools.iseries.perspective.internal.ui.navigator.ISeriesNavigator;
import com.ibm.etools.iseries.perspective.internal.util.MessageUtil;
import com.ibm.etools.systems.editor.SystemEditorPlugin;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.Calendar;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 * Action to add sequence numbers to a local member.
 */
public class AddSequenceNumbersAction extends SequenceNumbersAction {

	/**
	 * Constructor for AddSequenceNumbersAction
	 */
	public AddSequenceNumbersAction(ISeriesNavigator navigator) {
		super(navigator, IPStrings.Navigator_Actions_addSequenceNumbers, "com.ibm.etools.iseries.projects.addSequenceNumbers");  //$NON-NLS-1$
	}

	/**
	 * @see com.ibm.etools.iseries.perspective.internal.actions.SequenceNumbersAction#saveFile(org.eclipse.core.resources.IFile, byte[], int)
	 */
	protected void saveFile(IFile file, byte[] buffer, int lineCount) { 
 
		// The writer thread fills the pipe while setContents drains it on this thread. Both ends
		// must not run on one thread, because a write blocks once the pipe buffer is full and
		// nothing would read it.
		final PipedOutputStream outStream = new PipedOutputStream(); 
		PipedInputStream inStream = new PipedInputStream(); 
		try {
			inStream.connect(outStream);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}

		Runnable writerTask = new Runnable() {
		
			/**
			 * @see java.lang.Runnable#run()
			 */
			public void run() { 
				try {
					//
					// Add sequence numbers to buffer
					//
					
					final int SEQUENCE_NUMBER_LIMIT = 1000000; 
					
					// Missing preferences read as 0 from the preference store, so an increment of
					// 0 means no preference was set.
					int[] lpexPrefs = getLpexPreferences();
					int sequenceNumber = lpexPrefs[0];
					int increment = lpexPrefs[1];
					
					//
					// Without an increment preference, start at 100 with increment 100 and halve both
					// until the last sequence number fits under SEQUENCE_NUMBER_LIMIT.
					//
					if(increment == 0) {
						sequenceNumber = 100;
						increment = 100;
						// Example with 20000 lines: 100 + 2,000,000 is too big, and 50 + 1,000,000
						// is still too big, but 25 + 500,000 fits, so numbering starts at 25 with
						// step 25. The loop stops at increment 1 even if the last number still
						// exceeds the limit, and later numbers then wrap.
						while(increment > 1) {
							if(sequenceNumber + (lineCount * increment) <= SEQUENCE_NUMBER_LIMIT) {
								break;
							}
							
							increment = increment / 2;
							sequenceNumber = sequenceNumber / 2;
						}
						
					}
					
					// get date for update sequence number
					String date = String.format("%1$ty%1$tm%1$td", Calendar.getInstance());  //$NON-NLS-1$
					
					BufferedWriter out = new BufferedWriter(new OutputStreamWriter(outStream));
					BufferedReader in = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(getBuffer())));
					
					// Each output line gets a 12-character prefix: the six-digit sequence number
					// followed by the yymmdd date.
					for (String line = in.readLine(); line != null; line = in.readLine()) {
						// insert new sequence number - increment by value increment
						String number = String.format("%06d", new Integer(sequenceNumber)); //$NON-NLS-1$
						out.write(number);
						// insert date 
						out.write(date);

						out.write(line);
						out.newLine();
						
						// wrap around at SEQUENCE_NUMBER_LIMIT
						sequenceNumber += increment;
						// Example: 999900 plus 100 becomes 0. After the first line the modulo
						// keeps numbers below 1000000, so "%06d" yields six digits.
						sequenceNumber = sequenceNumber % SEQUENCE_NUMBER_LIMIT;
					} 
					in.close();
					// Closing the writer ends the pipe stream. setContents on the other thread
					// returns only once it sees that end.
					out.close();
				} catch (Exception e) {
					// This ends only the writer thread; it is not rethrown from saveFile.
					throw new RuntimeException(e);
				}
			};
		};  
		Thread writerThread = new Thread(writerTask);
		writerThread.start();

		try {
			// Blocks until the writer thread closes its end. KEEP_HISTORY saves the previous
			// contents to local history.
			file.setContents(inStream, IResource.KEEP_HISTORY, null);
			inStream.close();
		} catch (Exception e) {
			try {
				inStream.close();
			} catch (IOException ignored) {
			}
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Returns true if the buffer is empty or does not have sequence numbers yet.
	 * @see com.ibm.etools.iseries.perspective.internal.actions.SequenceNumbersAction#checkBuffer(byte[])
	 */
	protected boolean checkBuffer(byte[] buffer) {
		if (buffer.length == 0 || !isPrefixed(buffer))
			return true;
		
		return false; 
	}
	
	/**
	 * @see com.ibm.etools.iseries.perspective.internal.actions.SequenceNumbersAction#getSummaryMessage(int)
	 */
	protected SystemMessage getSummaryMessage(int count) {
		SystemMessage message = null;
		
		// A positive count gives the message about files that already have sequence numbers, with
		// the count as its insert. Zero gives the other message, with no inserts.
		if(count > 0) {
			Object[] data = new Object[] { Integer.toString(count) };
			message = MessageUtil.bind("IPSP2002", IPSmessages.W_FILES_HAVE_SEQUENCE_NUMBERS, IPSmessages.W_FILES_HAVE_SEQUENCE_NUMBERS_DETAILS, 2, data); //$NON-NLS-1$
		}
		else {
			message = MessageUtil.bind("IPSP1014", IPSmessages.I_NEED_SEQUENCE_NUMBERS, IPSmessages.I_NEED_SEQUENCE_NUMBERS_DETAILS, 1, new Object[] {}); //$NON-NLS-1$
		}
		
		return message;		
	};
	
	/**
	 * @see com.ibm.etools.iseries.perspective.internal.actions.SequenceNumbersAction#getWarningMessage(org.eclipse.core.resources.IFile, int)
	 */
	protected SystemMessage getWarningMessage(IFile file, int lineCount) {
		Object[] data = new Object[] { file.getFullPath().toString() }; 
		SystemMessage message = MessageUtil.bind("IPSP2004", IPSmessages.W_HAS_SEQUENCE_NUMBERS, IPSmessages.W_HAS_SEQUENCE_NUMBERS_DETAILS, 2, data); //$NON-NLS-1$
		
		return message;		
	}
	
	/**
	 * @see com.ibm.etools.iseries.perspective.internal.actions.SequenceNumbersAction#getVerifyInstructions()
	 */
	protected String getVerifyInstructions() {
		return Messages.AddSequenceNumbersAction_verifyInstructions;
	}

	/**
	 * @see com.ibm.etools.iseries.perspective.internal.actions.SequenceNumbersAction#getVerifyTitle()
	 */
	protected String getVerifyTitle() {
		return Messages.AddSequenceNumbersAction_verifyTitle;
	}
	
	/**
	 * Get Lpex preferences for re-sequence. 
	 * 
	 * @return An array containing the starting 
	 * 	value in the first element and the increment in the second 
	 */
	private int[] getLpexPreferences() 
    {
        IPreferenceStore store = SystemEditorPlugin.getDefault().getPreferenceStore();
        int start = store.getInt( "com.ibm.etools.systems.editor.reseq.start" );
        int increment = store.getInt( "com.ibm.etools.systems.editor.reseq.incr" );
        return new int[] { start, increment };
    }

}
