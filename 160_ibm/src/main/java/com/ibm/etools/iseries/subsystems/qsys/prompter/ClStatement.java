package com.ibm.etools.iseries.subsystems.qsys.prompter;

import java.util.StringTokenizer;

/**
 * A class used to parse a CL statement
 */
public class ClStatement {

    public static final String Copyright = "(C) Copyright Sample Vendor 2004  All Rights Reserved."; //$NON-NLS-1$

    String m_library = ""; //$NON-NLS-1$

    String m_command = ""; //$NON-NLS-1$

    String m_label = ""; //$NON-NLS-1$

    String m_comment = ""; //$NON-NLS-1$

    boolean m_hasBatchProcessingIndicator = false;

    String m_parms = ""; //$NON-NLS-1$

    boolean m_hasPromptChar = false;

    public ClStatement(String statement) throws ClParseException {
	this(statement, false, true);
    }

    /**
     * The order matters. The batch indicator, the comment and the label are stripped before the
     * '?' prompt char and the library qualifier are looked for. For example, "?QSYS/CRTLIB LIB(X)"
     * gives library "QSYS", command "CRTLIB", parms "LIB(X)" and a prompt char.
     */
    public ClStatement(String statement, boolean labelWithColon, boolean ignoreErrors) throws ClParseException {

	int blank;
	int indexOfSpace;
	int slash;
	boolean stripLibrary;
	StringBuffer strbLabel = new StringBuffer();

	// first look to see if the batchProcessingIndicator is located
	m_hasBatchProcessingIndicator = ClUtilities.hasBatchProcessingIndicator(statement);
	if (m_hasBatchProcessingIndicator) {
	    // remove the batchProcessingIndicator since we have captured that information
	    statement = ClUtilities.getCommandWithoutBatchProcessingCharacters(statement);
	}
	// remove comments, if necessary
	StringBuffer strbComment = new StringBuffer();
	statement = ClUtilities.getCommandWithoutComments(statement, strbComment, ignoreErrors);

	if (strbComment != null)
	    m_comment = strbComment.toString();

	statement = ClUtilities.getCommandWithoutLabel(statement, strbLabel, labelWithColon, ignoreErrors).trim();
	if (strbLabel != null)
	    m_label = strbLabel.toString().trim();

	// if we have not found a batch processing indicator on the statement yet
	// then check again now that the comments and label have been removed
	if (!m_hasBatchProcessingIndicator) {

	    m_hasBatchProcessingIndicator = ClUtilities.hasBatchProcessingIndicator(statement);
	    if (m_hasBatchProcessingIndicator) {
		// remove the batchProcessingIndicator since we have captured that information
		statement = ClUtilities.getCommandWithoutBatchProcessingCharacters(statement);

	    }// endif processing indicater found

	}// endif batch processing indicater not found
	if (statement.startsWith("?")) { //$NON-NLS-1$
	    m_hasPromptChar = true;
	    statement = statement.substring(1).trim();
	}
	blank = statement.indexOf(" "); //$NON-NLS-1$
	slash = statement.indexOf("/"); //$NON-NLS-1$

	stripLibrary = false;
	// The slash counts as a library qualifier only when it comes before the first blank, so
	// "CHGVAR VALUE('a/b')" keeps an empty library.
	if (blank != -1 && slash != -1 && slash < blank)
	    stripLibrary = true;
	else if (blank == -1 && slash != -1)
	    stripLibrary = true;

	if (stripLibrary) {
	    m_library = statement.substring(0, slash).trim();
	    statement = statement.substring(slash + 1, statement.length());
	}
	// With no blank, the rest is all command and m_parms stays "".
	indexOfSpace = statement.indexOf(" "); //$NON-NLS-1$
	if (indexOfSpace != -1) {
	    m_command = statement.substring(0, indexOfSpace).trim();
	    m_parms = statement.substring(indexOfSpace + 1).trim();
	} else
	    m_command = statement;
    }

    /**
     * True for keyword form such as "LIB(X)". False for "(X)" and for text without both brackets.
     */
    private boolean isKeyed(String text) {
	int indexOfOpenBracket = -1;
	int indexOfCloseBracket = -1;
	indexOfOpenBracket = text.indexOf("("); //$NON-NLS-1$
	indexOfCloseBracket = text.indexOf(")"); //$NON-NLS-1$
	if ((indexOfCloseBracket != -1) && (indexOfOpenBracket != -1) && !text.startsWith("(")) //$NON-NLS-1$
	    return true;
	return false;
    }

    /**
     * Splits m_parms on whitespace and rejoins bracketed values that contain blanks. The value
     * comes from the position-th token when that token is not in keyword form, or else from the
     * first token whose upper-cased text starts with keyword, so keyword must be upper case.
     * Returns null when nothing matches. Example: "MYLIB TEXT('a b')" gives "MYLIB" for position
     * 1, and "'a b'" for keyword "TEXT" at any other position.
     */
    public String getToken(String keyword, int position) {
	String text = null;
	String token = null;
	StringTokenizer stText = new StringTokenizer(m_parms);
	int indexOfOpenBracket = -1;
	int indexOfCloseBracket = -1;
	int count = 0;
	boolean isPartial = false;
	boolean isPartial2 = false;
	StringBuffer partialStatement = new StringBuffer();
	while (stText.hasMoreTokens()) {
	    text = stText.nextToken();

	    // This group rejoins "KWD(a" ... "b)" into one token. The group below does the same for a
	    // token that starts with "(".
	    if ((!text.startsWith("(")) && (text.contains("(")) && (!text.endsWith(")")) && (!isPartial)) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ 
		isPartial = true;
		partialStatement.append(text);
		continue;
	    } else if (!(text.contains("(")) && !(text.contains(")")) && isPartial) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		partialStatement.append(" " + text); //$NON-NLS-1$
		continue;
	    } else if (!(text.contains("(")) && (text.endsWith(")")) && isPartial) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		partialStatement.append(" " + text); //$NON-NLS-1$
		isPartial = false;
		text = partialStatement.toString();
		partialStatement = new StringBuffer();
	    }
	    if ((text.startsWith("(")) && (!text.endsWith(")")) && (!isPartial2)) { //$NON-NLS-1$ //$NON-NLS-2$ 
		partialStatement.append(text);
		isPartial2 = true;
		continue;
	    } else if (!(text.contains("(")) && !(text.contains(")")) && isPartial2) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		partialStatement.append(" " + text); //$NON-NLS-1$
		continue;
	    } else if (!(text.contains("(")) && (text.endsWith(")")) && isPartial2) { //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		partialStatement.append(" " + text); //$NON-NLS-1$
		isPartial2 = false;
		text = partialStatement.toString();
		partialStatement = new StringBuffer();
	    }
	    // Every assembled token is counted, keyed or not, so positions are 1-based over all
	    // tokens.
	    count++;
	    if ((position == count) && (!isKeyed(text))) {
		indexOfOpenBracket = -1;
		indexOfCloseBracket = -1;
		indexOfOpenBracket = text.indexOf("("); //$NON-NLS-1$
		indexOfCloseBracket = text.indexOf(")"); //$NON-NLS-1$
		// A positional value written as "(X)" comes back without its brackets.
		if ((indexOfOpenBracket != -1) && (indexOfCloseBracket != -1)) {
		    return text.substring(indexOfOpenBracket + 1, indexOfCloseBracket).trim();
		}
		return text; // act as lookUp tag
	    } else if (text.toUpperCase().startsWith(keyword)) {
		indexOfOpenBracket = -1;
		indexOfCloseBracket = -1;
		indexOfOpenBracket = text.indexOf("("); //$NON-NLS-1$
		indexOfCloseBracket = text.indexOf(")"); //$NON-NLS-1$
		if ((indexOfOpenBracket != -1) && (indexOfCloseBracket != -1)) {
		    return text.substring(indexOfOpenBracket + 1, indexOfCloseBracket).trim();
		}
	    }
	}
	return token;
    }

    public String getCommand() {
	return m_command;
    }

    /**
     * Get the comment value without the comment wrappers, /* and
     */
    public String getComment() {
	// Strip the start /* and end */, and any extra whitespace.
	if (m_comment.length() < 4)
	    return ""; //$NON-NLS-1$
	return m_comment.substring(2, m_comment.length() - 2).trim();
    }

    /**
     * Returns the comment as it is from the original statement.
     */
    public String getCommentWithWrappers() {
	// return as is
	return m_comment;
    }

    /**
     * Checks if there is space after /*, and before * /
     */
    public boolean isCommentHaveSpace() {
	if (m_comment != null && m_comment.length() > 0) {
	    if (m_comment.startsWith("/* ") && //$NON-NLS-1$
		    m_comment.endsWith(" */")) //$NON-NLS-1$
		return true;
	    return false;
	}
	// but we do not have a comment at all
	return false;
    }

    /**
     * Returns true if the line contains a batch processing indicator, e.g '//'. False
     * otherwise.
     */
    public boolean isBatchProcessingIndicator() {
	return m_hasBatchProcessingIndicator;
    }

    public String getLabel() {
	return m_label;
    }

    public String getLibrary() {
	return m_library;
    }

    public String getParms() {
	return m_parms;
    }

    public String getQualifiedCommand() {
	if (m_library != null && m_library.length() > 0)
	    return m_library + "/" + m_command; //$NON-NLS-1$
	return m_command;
    }

    /**
     * An unqualified command is resolved through the library list.
     */
    public String getDefaultLibrary() {
	if (m_library == null || m_library.length() == 0)
	    return "*LIBL"; //$NON-NLS-1$
	else
	    return m_library;
    }

    public boolean isPromptCharSpecified() {
	return m_hasPromptChar;
    }

    /**
     * True when the '?' prompt char was given, or when a '?' starts a parameter outside quotes.
     * "?LIB(X)" and "A(B)?C" need prompting; "LIB(?)" does not, because the '?' is inside a
     * parameter.
     */
    public boolean needsPrompting() {

	if (isPromptCharSpecified())
	    return true;

	boolean inParm = false;
	boolean inSQuote = false;
	boolean inDQuote = false;
	int numBrackets = 0;
	for (int i = 0; i < m_parms.length(); i++) {

	    // A quote of one kind inside a string of the other kind does not toggle anything.
	    if (!inDQuote && (m_parms.charAt(i) == '\'')) {
		inSQuote = !inSQuote;
	    } else if (!inSQuote && (m_parms.charAt(i) == '"')) {
		inDQuote = !inDQuote;
	    } else if (!inSQuote && !inDQuote && !inParm && (m_parms.charAt(i) == '?')) {
		return true;
	    } else if (!inSQuote && !inDQuote && !inParm && !Character.isWhitespace(m_parms.charAt(i))) {
		inParm = true;
	    } else if (!inSQuote && !inDQuote && Character.isWhitespace(m_parms.charAt(i)) && numBrackets == 0) { // exit
		inParm = false;
	    }
	    if (!inSQuote && !inDQuote && m_parms.charAt(i) == '(') {
		numBrackets += 1;
	    } else if (!inSQuote && !inDQuote && m_parms.charAt(i) == ')') {
		numBrackets -= 1;
		// A closing bracket back at depth zero also ends the parameter.
		if (numBrackets == 0) { // exit
		    inParm = false;
		}
	    }
	}
	return false;
    }

}
