/*
 * Turns the text of a CL value into a Long when it parses as a decimal long, and otherwise returns
 * the text itself after delimiter and quoting checks. Unquoted text that ClSyntax.quote would
 * lengthen is rejected, as needing quotes when its parentheses balance and as unmatched
 * parentheses when they do not.
 */
package com.ibm.etools.iseries.rse.util.clprompter;

import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;

import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

/**
 * Class converts string to literal
 */
public final class ClLiteral
{
	public static final String Copyright = "(C) Copyright Acme Software 2004  All Rights Reserved.";
    /**
     * Convert text to a literal
     * @param text
     * @return m_object the value as a Long if numeric, otherwise the text
     * @throws ClSyntaxException
     */
    public static Object getObject(String text) throws ClSyntaxException
    {
        Object m_object = null;

        try
        {
        	// For example 123 gives Long 123 and -5 gives Long -5; text such as 12A, or a number
        	// outside the long range, throws NumberFormatException and takes the text path.
        	m_object = Long.valueOf( text );
        }
        catch (NumberFormatException e)
        {
            ClSyntax.checkDelimiter(text, null, 3, false);

            if (!ClSyntax.quoted(text))
            {                        
				try
		        {
					// A longer quoted form means the text contains characters that need quotes.
					if(ClSyntax.quote(3, text).length() > text.length())
					{
					    if(getNumBrackets(text) == 0)
					    {
					        throw new ClSyntaxException(ClPanel.getMessage(CLPrompterResources.CLPROMPTER_MESSAGE_INVALID_NOT_QUOTED,
					                CLPrompterResources.CLPROMPTER_MESSAGE_INVALID_NOT_QUOTED_DETAILS, "EVFCL0018", 4, "'" + text + "'"), true);
					    }
					    else
					    {
					        throw new ClSyntaxException(ClPanel.getMessage(CLPrompterResources.CLPROMPTER_MESSAGE_UNMATCHED_PAREN,
                                    CLPrompterResources.CLPROMPTER_MESSAGE_UNMATCHED_PAREN_DETAILS, "EVFCL0013", 4, "'" + text + "'"));
					    }
					}
		        }
		        catch(SystemMessageException se)
		        {
		            // A failure inside quote is only logged; the text is still returned.
		            IBMiRSEPlugin.logError("ClLiteral quoted error: " + text, se);
		        }
            }

            m_object = text;
        }

        return m_object;
    }
    /**
     * Counts opening minus closing parentheses outside quotes; a quote character toggles its mode
     * only when not inside the other kind. For example A(B gives 1, '(' gives 0 and X) gives -1,
     * and any non-zero result takes the unmatched branch.
     */
    private static int getNumBrackets(String text)
    {
        boolean inSquotes = false;
        boolean inDquotes = false;
        int numBrackets = 0;

        for(int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);

            if(!inSquotes && c == '"')
                inDquotes = !inDquotes;
            else
            if(!inDquotes && c == '\'')
                inSquotes = !inSquotes;
            else
            if(!inSquotes && !inDquotes && c == '(')
                numBrackets++;
            else
            if(!inSquotes && !inDquotes && c == ')')
                numBrackets--;
        }

        return numBrackets;
    }
}
