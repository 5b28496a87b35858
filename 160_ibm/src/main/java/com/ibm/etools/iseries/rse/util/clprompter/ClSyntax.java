package com.ibm.etools.iseries.rse.util.clprompter;

import com.ibm.etools.iseries.subsystems.qsys.prompter.ClTypesConstants;

import java.util.Locale;

import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

/**
 * The CL syntax rules the prompter needs: quoting of values, names and hexadecimal values.
 */
public final class ClSyntax
{
	private ClSyntax()
	{
	}

	/** Whether the text is one quoted string: starts and ends with an apostrophe. */
	public static boolean quoted(String text)
	{
		if (text == null)
			return false;
		String t = text.trim();
		return t.length() >= 2 && t.charAt(0) == '\'' && t.charAt(t.length() - 1) == '\'';
	}

	/**
	 * The text without its surrounding apostrophes; with undouble, a doubled apostrophe inside
	 * becomes one. Text that is not quoted is returned as it is.
	 */
	public static String stripQuotes(String text, boolean undouble)
	{
		if (!quoted(text))
			return text;
		String t = text.trim();
		t = t.substring(1, t.length() - 1);
		return undouble ? t.replace("''", "'") : t; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** A CL name: a letter or $ # @ first, then letters, digits, $ # @ _ (and . for names of that kind). */
	static boolean isName(String text, boolean allowPeriod)
	{
		if (text == null || text.length() == 0)
			return false;
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			boolean letter = (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || c == '$' || c == '#' || c == '@';
			if (i == 0 ? !letter : !(letter || (c >= '0' && c <= '9') || c == '_' || (allowPeriod && c == '.')))
				return false;
		}
		return true;
	}

	/** A character that may stand in an unquoted value without changing it. */
	private static boolean isPlain(char c)
	{
		return (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || "$#@_./*-+,%".indexOf(c) >= 0; //$NON-NLS-1$
	}

	/**
	 * The value as CL needs it written for a value of the type (rule): left as it is when it is
	 * quoted already, a variable (&amp;NAME), or (for any type but text types) made only of upper
	 * case letters, digits and name characters; otherwise put in apostrophes with apostrophes
	 * doubled. For the text types (NSCHAR, COMMENT) anything but a special value (*WORD) is quoted.
	 * An empty value is ''.
	 */
	public static String quote(int rule, String text) throws SystemMessageException
	{
		if (text == null || text.length() == 0)
			return "''"; //$NON-NLS-1$
		if (quoted(text))
			return text;
		if (text.charAt(0) == '&' && isName(text.substring(1), false))
			return text;
		if (rule == ClTypesConstants.NSCHAR || rule == ClTypesConstants.COMMENT)
		{
			if (text.charAt(0) == '*' && isName(text.substring(1), false) && text.equals(text.toUpperCase(Locale.ENGLISH)))
				return text;
		}
		else
		{
			boolean plain = true;
			for (int i = 0; i < text.length() && plain; i++)
				plain = isPlain(text.charAt(i));
			if (plain)
				return text;
		}
		return "'" + text.replace("'", "''") + "'"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	/**
	 * Checks that the apostrophes and parentheses of a value match (outside quoted strings).
	 *
	 * @param kwd the parameter's keyword, for the message (may be null)
	 * @param type the type of the value
	 * @param inExpression whether the value is part of an expression
	 */
	static void checkDelimiter(String text, String kwd, int type, boolean inExpression) throws ClSyntaxException
	{
		if (text == null)
			return;
		boolean inQuotes = false;
		int brackets = 0;
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if (c == '\'')
				inQuotes = !inQuotes;
			else if (!inQuotes && c == '(')
				brackets++;
			else if (!inQuotes && c == ')')
				brackets--;
			if (brackets < 0)
				break;
		}
		String where = kwd == null ? text : kwd + "(" + text + ")"; //$NON-NLS-1$ //$NON-NLS-2$
		if (inQuotes)
			throw new ClSyntaxException(ClPanel.getMessage(CLPrompterResources.CLPROMPTER_MESSAGE_UNMATCHED_QUOTE,
					CLPrompterResources.CLPROMPTER_MESSAGE_UNMATCHED_QUOTE_DETAILS, "EVFCL0012", 4, where)); //$NON-NLS-1$
		if (brackets != 0)
			throw new ClSyntaxException(ClPanel.getMessage(CLPrompterResources.CLPROMPTER_MESSAGE_UNMATCHED_PAREN,
					CLPrompterResources.CLPROMPTER_MESSAGE_UNMATCHED_PAREN_DETAILS, "EVFCL0013", 4, where)); //$NON-NLS-1$
	}

	/**
	 * Whether the command name is a valid CL name. If not, the message is shown on the panel
	 * (showError) and false is returned, or thrown.
	 */
	static boolean verifyCommandName(ClPanel panel, String command, boolean showError) throws ClSyntaxException
	{
		if (isName(command, false))
			return true;
		if (showError && panel != null)
		{
			panel.displayMessage(CLPrompterResources.CLPROMPTER_MESSAGE_INVALID_CMD_NAME,
					CLPrompterResources.CLPROMPTER_MESSAGE_INVALID_CMD_NAME_DETAILS, "EVFCL0033", 4, command); //$NON-NLS-1$
			return false;
		}
		throw new ClSyntaxException(ClPanel.getMessage(CLPrompterResources.CLPROMPTER_MESSAGE_INVALID_CMD_NAME,
				CLPrompterResources.CLPROMPTER_MESSAGE_INVALID_CMD_NAME_DETAILS, "EVFCL0033", 4, command)); //$NON-NLS-1$
	}

	/**
	 * Whether the value is one of the special or single values (*WORD) of the parameter.
	 */
	static boolean isSpecialValueSelected(String value, ClParm parm)
	{
		if (value == null || parm == null || !value.trim().startsWith("*")) //$NON-NLS-1$
			return false;
		return parm.isSpecialValue(value.trim());
	}

	/**
	 * The characters of a hexadecimal value X'C1C2' (EBCDIC, CCSID 37) or of 'C1C2' given as hex;
	 * "" when the value is not hexadecimal.
	 */
	static String convertHex(String value)
	{
		if (value == null)
			return ""; //$NON-NLS-1$
		String v = value.trim();
		if (v.length() > 3 && (v.charAt(0) == 'X' || v.charAt(0) == 'x') && v.charAt(1) == '\'' && v.endsWith("'")) //$NON-NLS-1$
			v = v.substring(2, v.length() - 1);
		else
			return ""; //$NON-NLS-1$
		if (v.length() % 2 != 0)
			return ""; //$NON-NLS-1$
		byte[] bytes = new byte[v.length() / 2];
		try
		{
			for (int i = 0; i < bytes.length; i++)
				bytes[i] = (byte) Integer.parseInt(v.substring(2 * i, 2 * i + 2), 16);
			return new String(bytes, "Cp037"); //$NON-NLS-1$
		}
		catch (Exception e)
		{
			return ""; //$NON-NLS-1$
		}
	}
}
