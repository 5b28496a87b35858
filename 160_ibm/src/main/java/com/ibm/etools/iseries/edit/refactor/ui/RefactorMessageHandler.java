package com.ibm.etools.iseries.edit.refactor.ui;

import com.ibm.etools.iseries.rpgle.parser.AbstractMessageHandler;
import com.ibm.etools.iseries.rpgle.parser.ILexMessageHandler;
import com.ibm.etools.iseries.rpgle.parser.RpgPrsStream;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.imp.parser.ILexer;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;

/**
 * A Message Handler for the rename refactoring scans (initial and post re-write).
 * It converts lexer messages to refactor warnings
 */
public class RefactorMessageHandler extends AbstractMessageHandler implements ILexMessageHandler {

	private RefactoringStatus result;
	private ILexer lexer;
	private boolean isInitial;

	
	/**
	 * Creates an instance of the message handler.
	 * @param result the RefactoringStatus object to append warnings to
	 * @param isInitial • true if the warnings are being created from the inital scan
	 *          • false if the warnings are being created from the post rewrite scan
	 */
	public RefactorMessageHandler(RefactoringStatus result, boolean isInitial) {
		this.result = result;
		this.isInitial = isInitial;
	}
	
	/**
	 * Registers this handler on the lexer's stream. Call it before lexing, because handleMessage
	 * reads the lexer for any message that is not overridden.
	 */
	public void setLexer(ILexer lexer) {
		this.lexer = lexer;
		lexer.getILexStream().setMessageHandler(this);
	}

	/**
	 * Returns the RPG line with the portion between the given columns enclosed in brackets.
	 * 
	 * @param prsStream
	 * @param line
	 * @param startPos
	 * @param endPos
	 */
	public static String createBracketedLineFromPos( RpgPrsStream prsStream, int line, int startPos, 
				int endPos){
		String strBeforeEighty; 
		String bracketedPortion, strAfterEighty;
		String rpgLine;
		
		// get the line	
		rpgLine = prsStream.toRpgLineString(line);

		strBeforeEighty = prsStream.substringFromColumns(rpgLine,0, startPos - 2 );
		bracketedPortion =prsStream.substringFromColumns(rpgLine, startPos - 1, endPos - 1);
		strAfterEighty = prsStream.substringFromColumn( rpgLine, endPos -1);	

		return strBeforeEighty + '[' + bracketedPortion + ']' + strAfterEighty;
	}
	
	/**
	 * Returns the RPG line with the portion between the given positions enclosed in brackets.
	 * 
	 * @param prsStream
	 * @param lineNumber
	 * @param startPos
	 * @param endPos
	 */
	public static String createBracketedLine(RpgPrsStream prsStream, int lineNumber, int startPos, int endPos)
	{
		String lineContents = prsStream.toRpgLineString(lineNumber);
		// Each part falls back to "" when the line is too short, so a short line still yields a
		// bracketed string and not an out-of-range exception.
		String start = lineContents.length() > startPos ? lineContents.substring(0, startPos) : ""; 
		String middle = lineContents.length() > endPos ? lineContents.substring(startPos, endPos + 1) : ""; 
		String end = endPos < lineContents.length() ? lineContents.substring(endPos + 1) : ""; 
		return start + '[' + middle + ']' + end;
	}

	/**
	 * Translate a lexer message to a RefactoringStatus warning message. 
	 * Messages for copy files not found remotely are overridden or ignored.
	 */
	public void handleMessage(int errorCode, int[] msgLocation, int[] errorLocation, String filename, String[] errorInfo) {
		// null means no override and a normal warning is built. "" means the message is dropped.
		String msg = getOverrideMessage(errorCode, errorInfo);
		if (msg == null) {
			int offset = msgLocation[0];
			int length = msgLocation[1];
			int line = lexer.getILexStream().getLine(offset);
			// getLine gives a 1-based line, hence line - 1. Example: offset 105, line offset 100,
			// length 3 gives bracket positions 5 to 8.
			int lineOffset = lexer.getILexStream().getLineOffset(line - 1);
			String lineContents = createBracketedLine((RpgPrsStream)lexer.getILexStream().getIPrsStream(), line, offset - lineOffset, offset - lineOffset + length);
			msg = getMessageString(errorCode, errorInfo);
			Object binding[] = { msg, line, lineContents };
			msg = Messages.bind(isInitial ? Messages.Common_WARNING_INITIAL : Messages.Common_WARNING_REFACTORED, binding);
		} 
		
		// An empty override from getOverrideMessage suppresses the warning.
		if (!msg.isEmpty())
			result.addWarning(msg);
	}
	
	private static String copyMessage = com.ibm.etools.iseries.rpgle.ui.Messages.LexerError_COPYFILE_MISSING_REMOTELY;
	/**
	 * Turns the message text into a pattern by replacing the first {…} placeholder with a capture
	 * group, so group(1) is the copybook name. The message must contain '{' and '}' or class
	 * initialisation fails. The surrounding text is not quoted, so regex characters in it act as
	 * regex.
	 */
	private static Pattern copyMsgRegEx = Pattern.compile(copyMessage.substring(0, copyMessage.indexOf('{')) + "(.*)" + copyMessage.substring(copyMessage.indexOf('}') + 1)); 
	
	/**
	 * Get the overridden warnings. Use this to ignore warnings or override the error warning.
	 * 
	 * @param msgNum
	 * @param params
	 * @return the warning message to use. "" means do not add a warning.
	 */
	private String getOverrideMessage(int msgNum, String[] params) {
		Matcher m;
		// ignore missing copybooks if their not in the local file system.
		// extract the name of the the copybook
		// 13 is the missing copy file message
		if (msgNum == 13 && params.length > 0 && (m = copyMsgRegEx.matcher(params[0])).matches()) {
			// Only the initial scan reports the copybook. The post-rewrite scan sees the same
			// include, and reporting it again would double the warning.
			if (isInitial) {
				Object binding[] = { m.group(1) };
				return Messages.bind(Messages.RenameDelegate_WARNING_COPYBOOK_NOT_SUPPORTED, binding);
			} else {
				return ""; // don't add a duplicate warning
			}
		}
		return null;
	}
}
