/*
 * Text helpers that split a CL command line into label, comment and batch indicator, plus a
 * per-command table of hidden parameters. The stripping methods return the command with one piece
 * removed and report that piece through a StringBuffer or a boolean.
 * getCommandStringWithoutHiddenParameters blanks hidden keyword values and drops hidden positional
 * values using the static HiddenParametersProperties table. That table is loaded lazily from the
 * plugin state location or from a bundled default, which is then copied there. addHiddenParameter
 * updates the table and writes it back, and getMessage builds the errors thrown in
 * ClParseException.
 */
package com.ibm.etools.iseries.subsystems.qsys.prompter;

import com.ibm.etools.iseries.subsystems.qsys.QSYSSubSystemPlugin;
import com.ibm.etools.iseries.util.NlsUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;

public class ClUtilities {

	public static final String Copyright = "©  Copyright Sample Vendor 2004, 2006"; //$NON-NLS-1$
	/**
	 * Null until first use; keys are an upper-cased command name plus ".PARMS" (keyword names) or
	 * ".POSITIONAL" (1-based positions), and each value is a ';'-separated list.
	 */
	private static Properties HiddenParametersProperties = null;
	public static final int ISERIES_UNKNOWN_FILE = -1;
	public static final int ISERIES_CL = 0;
	public static final int ISERIES_CLLE = 1;
	public static final int ISERIES_CLP = 2;
	public static final int ISERIES_CMD = 3;
	public static final String PROCESSING_INDICATOR = "//"; //$NON-NLS-1$

	/**
	 * Strips a label from the begining of a command
	 */
	public static String getCommandWithoutLabel(String command, StringBuffer strbLabel) throws ClParseException {
		return getCommandWithoutLabel(command, strbLabel, false, false);
	}

	/**
	 * Strips a label from the begining of a command
	 */
	public static String getCommandWithoutLabel(String command, StringBuffer strbLabel,
			boolean withColon, boolean ignoreErrors) throws ClParseException {

		// With withColon the label keeps its trailing colon, because adjust lengthens the cut by
		// one character.
		int adjust = 0;
		if (withColon)
			adjust = 1;
		int numColons = 0;
		int colonPosition = -1;
		StringTokenizer st = new StringTokenizer(command);
		int numTokens = st.countTokens();

		// Walks the whitespace tokens from the front, leaving colonPosition at the command index
		// of the last colon found; the increment on entering a token is undone when that token has
		// no colon.
		for (int i = 0; i < numTokens; i++) {
			String label = st.nextToken();
			int location = -1;
			if (colonPosition != -1)
				colonPosition++;
			for (int j = 0; j < label.length(); j++) {
				if (label.charAt(j) == ':') {
					numColons++;
					location = j;
				}
			}
			// A colon inside a token, as in LOOP:CHGVAR, ends the label there; a colon at the
			// token's end lets the next token be checked as another label.
			if (location != -1) {
				colonPosition = command.indexOf(label) + location;
				if (location != label.length() - 1)
					break;
				else 
					continue;
			} else {
				// we found no colon, lets brake of now!
				if (colonPosition != -1)
					colonPosition--;
				break;
			}
		}
		// Example "A: B: CMD": the colons are at 1 and 4 and numColons is 2, so this throws; with
		// ignoreErrors the label becomes "A: B" and the command becomes "CMD".
		if (numColons > 1 && !ignoreErrors)
			throw new ClParseException(getMessage(QSYSCLPrompterResources.CLPROMPTER_TOO_MANY_LABELS,
					QSYSCLPrompterResources.CLPROMPTER_TOO_MANY_LABELS_DETAILS,
					"EVFCL0034")); //$NON-NLS-1$
		else if (colonPosition > -1) {
			// Example "LOOP: CHGVAR &X 1": colonPosition is 4, so the label is "LOOP" ("LOOP:"
			// with withColon) and the command is "CHGVAR &X 1". With no colon in the first token,
			// the command is returned unchanged.
			strbLabel.append(command.substring(0, colonPosition + adjust));
			command = command.substring(colonPosition + 1).trim();
		}
		return command;
	}

	/**
	 * Returns true if the command starts with a batch processing indicator string '//', e.g. // SBMJOB.
	 */
	public static boolean hasBatchProcessingIndicator(String command) {
		
		// Leading whitespace is ignored, so "  // SBMJOB" counts, while a "//" later in the line
		// does not.
		if (command.trim().indexOf(PROCESSING_INDICATOR) == 0)
			return true;
		return false;
	}

	/**
	 * Strips the batch processing indicator from the command if it starts with one, e.g // SBMJOB.
	 */
	public static String getCommandWithoutBatchProcessingCharacters(String command) {
		
		// Cuts just past the first "//", which is the leading one once this check passes, so "  //
		// SBMJOB" becomes " SBMJOB".
		if (command!= null && command.trim().indexOf(PROCESSING_INDICATOR) == 0) {
			// strip out the batchProcessingIndicator, skipping any leading whitespace
			return command.substring(command.indexOf(PROCESSING_INDICATOR) + 2);
		}
		return command;
	}
	
	/**
	 * Strips out anything between and including matching comments, /* and * /
	 */
	public static String getCommandWithoutComments(String command, StringBuffer strbComment, boolean ignoreErrors)
			throws ClParseException {

		if (command.indexOf("/*") < 0) //$NON-NLS-1$
			return command;
		StringBuffer strbStatement = new StringBuffer();

		int iIndexOpen = -1;
		int iIndexClose = -1;
		boolean bInSQuotes = false;
		boolean bInDQuotes = false;
		int iStart = 0;

		// After a comment is cut, iStart returns to 0 and the shortened command is searched again;
		// on exit strbStatement always holds the current command.
		while ((iIndexOpen = command.indexOf("/*", iStart)) >= 0) { //$NON-NLS-1$
			
			// This is to handle the case where the
			// only way to enter White Space in certain
			// commands (like SBMNETJOB) is to type something
			// using that syntax, #*x"/*"6F" If we
			// have a character immediately to the left
			// of this slash star, and a character immediately
			// to the right that is not equal to * or whitespace
			// go ahead and compute this comment differently
			if (iIndexOpen > 0 && 
					!Character.isWhitespace(command.charAt(iIndexOpen - 1)) && 
					command.length() > iIndexOpen + 2 &&
					command.charAt(iIndexOpen+2) != '*' && 
					command.length() > iIndexOpen + 2 && 
					!Character.isWhitespace(command.charAt(iIndexOpen + 2))) {
				iStart = iIndexOpen + 2;
				strbStatement.setLength(0);
				strbStatement.append(command);
				continue;
			}
			
			bInSQuotes = false;
			bInDQuotes = false;
			for (int i = 0; i < iIndexOpen && iStart >= 0; i++) {
				if (!bInDQuotes && (command.charAt(i) == '\'')) {
					bInSQuotes = !bInSQuotes;
				} else if (!bInSQuotes && (command.charAt(i) == '"')) {
					bInDQuotes = !bInDQuotes;
				}
			}
			if (bInSQuotes || bInDQuotes) {
				if (bInSQuotes) {
					iStart = command.indexOf('\'', iIndexOpen);
				} else {
					iStart = command.indexOf('"', iIndexOpen);
				}
				strbStatement.setLength(0);
				strbStatement.append(command);
				continue;
			}
			strbStatement.setLength(0);
			iIndexClose = command.indexOf("*/", iIndexOpen); //$NON-NLS-1$
			iStart = 0;
			if (iIndexClose > iIndexOpen) {
				strbStatement.append(command.substring(0, iIndexOpen).trim());
				if (iIndexClose < command.length() - 2) {
					// make sure there is a space after the comment,
					// unless it is followed by the close paren
					if (!Character.isWhitespace(command.charAt(iIndexClose + 2)) && 
							command.charAt(iIndexClose + 2) != ')') {
						strbStatement.append(' ');
					}
					strbStatement.append(command.substring(iIndexClose + 2));
				}
				// if the comment contains more than the comment chars,
				// then append it to the comment buffer
				if(iIndexClose > iIndexOpen+2) {
					strbComment.append(command.substring	(iIndexOpen, iIndexClose+2));
				}
				command = strbStatement.toString();
				continue;
			}

			if (!ignoreErrors)
				throw new ClParseException(getMessage(QSYSCLPrompterResources.CLPROMPTER_NO_END_COMMENT,
						QSYSCLPrompterResources.CLPROMPTER_NO_END_COMMENT_DETAILS, "EVFCL0017")); //$NON-NLS-1$
			strbStatement.append(command.substring(0, iIndexOpen));
			// partial comments with no end will be appended
			if (iIndexOpen < command.length() - 2) {
				strbComment.append(command.substring(iIndexOpen+2));
			}
			command = strbStatement.toString();
		}

		return strbStatement.toString();
	}
	
	/**
	 * Uses ClStatement only to get the command name, upper-cased to match the table keys; a
	 * command the table does not list comes back unchanged.
	 */
	public static String getCommandStringWithoutHiddenParameters(String commandString) {
		try {
			ClStatement statement = new ClStatement(commandString);
			String command = NlsUtil.toUpperCase(statement.getCommand());
			
			if(HiddenParametersProperties == null) {
				initHiddenParameters();
			}

			String parmList = HiddenParametersProperties.getProperty(command + ".PARMS"); //$NON-NLS-1$
			String posParms =  HiddenParametersProperties.getProperty(command + ".POSITIONAL"); //$NON-NLS-1$
			
			if (parmList != null && parmList.length() > 0) {
				StringTokenizer parameterList = new StringTokenizer(parmList, ";"); //$NON-NLS-1$
				while (parameterList.hasMoreTokens()) {
					String parameter = parameterList.nextToken();
					// Matches "NAME(" in an upper-cased copy and keeps the text through '(' and
					// from the next ')', so "XYZ PWD(abc) X(1)" with PWD hidden becomes "XYZ PWD()
					// X(1)"; only the first match of each name is blanked.
					int parmPos = commandString.toUpperCase().indexOf(parameter + '(');
					
					if(parmPos > -1) {
						int closeBracket = commandString.indexOf(')', parmPos);
						if(closeBracket > -1) {
							commandString = commandString.substring(0, parmPos + parameter.length() + 1) +
									commandString.substring(closeBracket);
						}
					}
				}
			} 
			if(posParms != null && posParms.length() > 0) {
				StringTokenizer commandList = new StringTokenizer(commandString);
				String cmdToken = commandList.nextToken();  // grab the command, only its end position is kept
				int searchPos = commandString.indexOf(cmdToken) + cmdToken.length();
				Vector<String> positionalParmList = new Vector<>();
				StringTokenizer positionalList = new StringTokenizer(posParms, ";");
				
				while(positionalList.hasMoreTokens()) {
					positionalParmList.add(positionalList.nextToken());
				}
				int parmCount = 1;
				// Positions count from 1 over the tokens after the command, stopping at the first
				// token that holds '('.
				while(commandList.hasMoreTokens()) {
					String parm = commandList.nextToken();
					
					if(parm.indexOf("(") > -1) {
						// we are beginning an explicit parameter list, stop parsing for positionals
						break;
					}
					
					// Example "CMD A B C(1)" with POSITIONAL "2": A moves searchPos to 5, then B
					// at index 6 is cut, giving "CMD A C(1)".
					if(positionalParmList.contains("" + parmCount)) {
						int parmLocation = commandString.indexOf(parm, searchPos);
						if(parmLocation > -1) {
							// The hidden token is removed together with the blank before it; the
							// tokenizer still walks the unedited string, and searchPos tracks the
							// edited one.
							commandString = commandString.substring(0, parmLocation -1) +
									commandString.substring(parmLocation+ parm.length());
							searchPos = parmLocation - 1;
						}
					} else {
						searchPos = commandString.indexOf(parm, searchPos) + parm.length();
					}
					parmCount++;
				}
			} 
		}
		catch (ClParseException e) {
			// If the command itself couldn't be parsed then return the existing command.
			return commandString;
		}
		return commandString;
	}
	
	/**
	 * Prefers the user copy in the state location; if it is missing, the bundled default is read
	 * and saved there. The table is assigned only when some stream opened.
	 */
	private static void initHiddenParameters() {
		IPath path = QSYSSubSystemPlugin.getDefault().getStateLocation();
		path = path.append("ClHiddenParms.properties"); //$NON-NLS-1$

		boolean createuserCopy = false;
		InputStream iStream = null;
		try {
			iStream = new FileInputStream(path.toFile());
		} catch (FileNotFoundException e1) {
			QSYSSubSystemPlugin.logInfo("ClUtilities.initHiddenParameters fn=" + path + " e=" + e1); //$NON-NLS-1$ //$NON-NLS-2$
			iStream = ClUtilities.class.getResourceAsStream("ClHiddenParms.properties"); //$NON-NLS-1$
			createuserCopy = true;
		}
		if (iStream != null) {
			try {
				// The table is replaced before loading, so a load that fails partway leaves a
				// partly filled table and only logs the error.
				HiddenParametersProperties = new Properties();
				HiddenParametersProperties.load(iStream);
				iStream.close();
				if (createuserCopy) {
					saveHiddenParameterProperties();
				}
			} catch (IOException e) {
				QSYSSubSystemPlugin.logError("Error opening file " + createuserCopy +" " + path, e);
			}
		}
	}
	/**
	 * Overwrites the state-location file with the whole table under the header text, which
	 * Properties.store writes as '#' lines; failures are logged, not thrown.
	 */
	private static void saveHiddenParameterProperties() {
		
		IPath path = QSYSSubSystemPlugin.getDefault().getStateLocation();
		path = path.append("ClHiddenParms.properties"); //$NON-NLS-1$
		
		try {
			FileOutputStream oStream = new FileOutputStream(path.toFile());
			HiddenParametersProperties.store(oStream,
							"This file contains a list of properties relating to commands that contain hidden parameters\n" + //$NON-NLS-1$
							"It is used to ensure that the hidden parameters do not appear in the commands log view \n" + //$NON-NLS-1$
							" and in the previously issued command list."); //$NON-NLS-1$
			oStream.close();
		}
		catch (Exception e) {
			QSYSSubSystemPlugin.logError("Error updating CL hidden parm properties", e); //$NON-NLS-1$
		}
	}
	
	/**
	 * Upper-cases both names, adds the parameter to .PARMS and a positive position to .POSITIONAL
	 * unless already listed, then saves the table on every call.
	 */
	public static void addHiddenParameter(String command, String parameter, int positional) {
		if(HiddenParametersProperties == null) {
			initHiddenParameters();
		}
		command = NlsUtil.toUpperCase(command);
		parameter = NlsUtil.toUpperCase(parameter);
		String parmList = HiddenParametersProperties.getProperty(command + ".PARMS"); //$NON-NLS-1$
		String posParms = HiddenParametersProperties.getProperty(command + ".POSITIONAL"); //$NON-NLS-1$
		
		if(parmList != null) {
			if(parmList.length() > 0) {
				StringTokenizer parameterList = new StringTokenizer(parmList, ";"); //$NON-NLS-1$
				boolean found = false;
				while(parameterList.hasMoreTokens()) {
					String parm = parameterList.nextToken();
					if(parm.equals(parameter)) {
						found = true;
						break;
					}
				}
				if(!found) {
					// Example: PARMS "PWD" plus "key" gives "PWD;KEY"; an existing but empty value
					// takes the name with no leading ';'.
					parmList += ';' + parameter;
				}
			}
			else {
				parmList += parameter;
			}
		}
		else {
			parmList = parameter;
		}
	
		HiddenParametersProperties.setProperty(command + ".PARMS", parmList); //$NON-NLS-1$
		// A positional of zero or less leaves .POSITIONAL untouched, while the keyword name is
		// still recorded.
		if(positional > 0) {
			if(posParms != null) {
				if(posParms.length() > 0) {
					StringTokenizer parameterList = new StringTokenizer(posParms, ";"); //$NON-NLS-1$
					boolean found = false;
					while(parameterList.hasMoreTokens()) {
						String parm = parameterList.nextToken();
						if(parm.equals(String.valueOf(positional))) {
							found = true;
							break;
						}
					}
					if(!found) {
						posParms += ";" + positional; //$NON-NLS-1$
					}
				}
				else {
					posParms += positional;
				}
			}
			else {
				posParms = "" + positional;
			}
			HiddenParametersProperties.setProperty(command + ".POSITIONAL", posParms); //$NON-NLS-1$
		}
		
		saveHiddenParameterProperties();
	}
	
	
	/**
	 * Builds an error-severity SimpleSystemMessage under this plugin's id with the given message
	 * ID, such as "EVFCL0017".
	 */
	public static SystemMessage getMessage(String messageText, String messageDetails, String messageId) {
		
		SystemMessage msg = new SimpleSystemMessage("com.ibm.etools.iseries.subsystems.qsys",  //$NON-NLS-1$
				messageId, 
				IStatus.ERROR,
				messageText,
				messageDetails);
		return msg;
	}
	
	
}
