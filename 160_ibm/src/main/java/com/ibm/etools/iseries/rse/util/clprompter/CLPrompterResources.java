/*
 * Holds the CL prompter's translatable texts as static string fields, which are filled when the
 * class is first loaded. Callers such as CLPrompter and ClCmd pass a text, its matching _DETAILS
 * text and a message id to ClPanel.getMessage. That is why each CLPROMPTER_MESSAGE_ field has a
 * details partner.
 */
package com.ibm.etools.iseries.rse.util.clprompter;

import org.eclipse.osgi.util.NLS;

/**
 * The texts of the CL prompter (CLPrompterResources.properties); {0}, {1} ... are substitutions.
 */
public class CLPrompterResources extends NLS
{
	/**
	 * This is the base name of the bundle. NLS looks up the properties file with this name next to
	 * the class, along with its locale variants.
	 */
	private static final String BUNDLE_NAME = "com.ibm.etools.iseries.rse.util.clprompter.CLPrompterResources"; //$NON-NLS-1$

	/**
	 * NLS fills each field from the bundle key with exactly the same name. Renaming a field
	 * without renaming its key leaves the field without its text.
	 */
	public static String CLPROMPTER_COMMENT_PROMPT;
	public static String CLPROMPTER_LABEL_PROMPT;
	public static String CLPROMPTER_DOWNLOAD_COMMAND_DEFINITION;
	public static String CLPROMPTER_PARSE_COMMAND_DEFINITION;
	public static String CLPROMPTER_ERROR_PROMPT_NO_COMMAND;
	public static String CLPROMPTER_ERROR_PROMPT_NO_COMMAND_DETAILS;
	public static String CLPROMPTER_MESSAGE_DEPENDENCY;
	public static String CLPROMPTER_MESSAGE_DEPENDENCY_DETAILS;
	public static String CLPROMPTER_MESSAGE_INVALID_CMD_NAME;
	public static String CLPROMPTER_MESSAGE_INVALID_CMD_NAME_DETAILS;
	public static String CLPROMPTER_MESSAGE_INVALID_LIB_NAME;
	public static String CLPROMPTER_MESSAGE_INVALID_LIB_NAME_DETAILS;
	public static String CLPROMPTER_MESSAGE_INVALID_NOT_QUOTED;
	public static String CLPROMPTER_MESSAGE_INVALID_NOT_QUOTED_DETAILS;
	public static String CLPROMPTER_MESSAGE_INVALID_TYPE;
	public static String CLPROMPTER_MESSAGE_INVALID_TYPE_DETAILS;
	public static String CLPROMPTER_MESSAGE_LABEL_TOO_LONG;
	public static String CLPROMPTER_MESSAGE_LABEL_TOO_LONG_DETAILS;
	public static String CLPROMPTER_MESSAGE_NOT_ALLOWED_VALUE;
	public static String CLPROMPTER_MESSAGE_NOT_ALLOWED_VALUE_DETAILS;
	/**
	 * CLPrompter.load raises this text, with id EVFCL0781, when the command string has no command
	 * name.
	 */
	public static String CLPROMPTER_MESSAGE_NO_CMD;
	public static String CLPROMPTER_MESSAGE_NO_CMD_DETAILS;
	public static String CLPROMPTER_MESSAGE_PROGRAM_CALL;
	public static String CLPROMPTER_MESSAGE_PROGRAM_CALL_DETAILS;
	public static String CLPROMPTER_MESSAGE_REQUIRED;
	public static String CLPROMPTER_MESSAGE_REQUIRED_DETAILS;
	public static String CLPROMPTER_MESSAGE_TOO_LONG;
	public static String CLPROMPTER_MESSAGE_TOO_LONG_DETAILS;
	public static String CLPROMPTER_MESSAGE_TOO_MANY_POSITIONAL;
	public static String CLPROMPTER_MESSAGE_TOO_MANY_POSITIONAL_DETAILS;
	public static String CLPROMPTER_MESSAGE_TOO_MANY_VALUES;
	public static String CLPROMPTER_MESSAGE_TOO_MANY_VALUES_DETAILS;
	/**
	 * ClCmd.loadValues raises this text for a KWD(value) token whose keyword the command lacks. It
	 * passes the keyword in upper case and the command name as substitutions.
	 */
	public static String CLPROMPTER_MESSAGE_UNKNOWN_KWD;
	public static String CLPROMPTER_MESSAGE_UNKNOWN_KWD_DETAILS;
	public static String CLPROMPTER_MESSAGE_UNMATCHED_PAREN;
	public static String CLPROMPTER_MESSAGE_UNMATCHED_PAREN_DETAILS;
	public static String CLPROMPTER_MESSAGE_UNMATCHED_QUOTE;
	public static String CLPROMPTER_MESSAGE_UNMATCHED_QUOTE_DETAILS;
	public static String CLPROMPTER_MESSAGE_COMMAND_NOT_FOUND;
	public static String CLPROMPTER_MESSAGE_COMMAND_NOT_FOUND_DETAILS;
	public static String CLPROMPTER_MESSAGE_READ_DEFINITION;
	public static String CLPROMPTER_MESSAGE_READ_DEFINITION_DETAILS;
	public static String CLPROMPTER_MESSAGE_EXPRESSION;
	public static String CLPROMPTER_MESSAGE_EXPRESSION_DETAILS;
	public static String CLPROMPTER_DIALOG_TITLE;
	public static String CLPROMPTER_ADVANCED;
	public static String CLPROMPTER_KEYWORDS;
	public static String CLPROMPTER_ALL_PARMS;
	public static String CLPROMPTER_COMMAND_PREVIEW;
	public static String CLPROMPTER_SELECT_COMMAND_TITLE;
	public static String CLPROMPTER_LIST_REMOVE;
	public static String COMMANDPROMPTER_DETAILS;
	/**
	 * CLPrompter.toMessage falls back to this text when an exception carries no system message of
	 * its own. The exception's text is passed as the substitution.
	 */
	public static String RESID_DEFAULT_CLPROMPTER_UNEXPECTED_ERROR;
	public static String RESID_DEFAULT_CLPROMPTER_UNEXPECTED_ERROR_DATAILS;

	static
	{
		// This must run before any field is read. The static block runs once, on first access to
		// the class.
		NLS.initializeMessages(BUNDLE_NAME, CLPrompterResources.class);
	}

	/**
	 * The constructor is private because the class only holds static texts and is never
	 * instantiated.
	 */
	private CLPrompterResources()
	{
	}
}
