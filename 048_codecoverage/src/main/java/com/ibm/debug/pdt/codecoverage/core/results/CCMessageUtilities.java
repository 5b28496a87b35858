package com.ibm.debug.pdt.codecoverage.core.results;

import com.ibm.debug.pdt.codecoverage.internal.core.results.CCNLHelper;

import java.util.Locale;
import java.util.StringTokenizer;

/**
 * A utility class to provide an insulation layer between the results core classes and the classes
 * providing messages.
 */
public class CCMessageUtilities implements CCNLConstants
{
    /**
     * Every method delegates to this single static helper, so a language set here applies to all
     * later message lookups. That includes the text CCAbstractException fixes when it is
     * constructed.
     */
    private static final CCNLHelper nlHelper = new CCNLHelper("/com/ibm/debug/pdt/codecoverage/internal/core/results/messages/messagesapi%s.properties", "CRRDG", 1);
    
    /*===========================================================================
     * Name.......: setLanguage
     *    
     * Description: Sets the target locale of the message helper.  This can be done up-front to 
     *              reduce the overhead of calling getMessage(messageKey, parms, locale);
     * 
     * Parameters.: language  The target language to use
     *
     * Returns....: n/a
     *===========================================================================*/
    public static void setLanguage(int language)
    {
        // Takes one of the CCNLConstants codes, 0 to 13.
        nlHelper.setLanguage(language);
    }

    /*===========================================================================
     * Name.......: setLanguage
     *    
     * Description: Sets the target locale of the message helper.  This can be done up-front to avoid 
     *              the overhead of calling getMessage(messageKey, parms, locale);
     * 
     * Parameters.: locale   The target locale to use
     *
     * Returns....: n/a
     *===========================================================================*/
    public static void setLanguage(Locale locale)
    {
        nlHelper.setLanguage(locale);
    }

    /*===========================================================================
     * Name.......: getMessage
     *    
     * Description: Gets the text associated with the requested message in the base 
     *              language.  The message is suitably substituted with parameter
     *              values specified.
     * 
     * Parameters.: messageKey  The message key
     *              parms       The parameters to substitute in the specified message
     *
     * Returns....: The suitably substituted text associated with the requested
     *              message
     *===========================================================================*/
    public static String getMessage(String messageKey, String[] parms)
    {
        // CCAbstractException constructors call this. The text from getMessage() on an exception
        // is therefore fixed in the language active when it was built.
        return nlHelper.getProperty(messageKey, parms);
    }

    /*===========================================================================
     * Name.......: getMessage
     *    
     * Description: Gets the text associated with the requested message in the 
     *              specified language.  The message is suitably substituted with 
     *              parameter values specified.
     * 
     * Parameters.: messageKey  The message key
     *              parms       The parameters to substitute in the specified message
     *              language    The specified language
     * 
     *
     * Returns....: The suitably substituted text associated with the requested
     *              message
     *===========================================================================*/
    public static String getMessage(String messageKey, String[] parms, int language)
    {
        return nlHelper.getProperty(messageKey, parms, language);
    }

    /*===========================================================================
     * Name.......: getMessage
     *    
     * Description: Gets the text associated with the requested message in the 
     *              specified language.  The message is suitably substituted with 
     *              parameter values specified.
     * 
     * Parameters.: messageKey  The message key
     *              parms       The parameters to substitute in the specified message
     *              locale      The specified locale
     * 
     *
     * Returns....: The suitably substituted text associated with the requested
     *              message
     *===========================================================================*/
    public static String getMessage(String messageKey, String[] parms, Locale locale)
    {
        // The locale is passed with this call instead of relying on the language set through
        // setLanguage.
        return nlHelper.getProperty(messageKey, parms, locale);
    }

    /*===========================================================================
     * Name.......: getMessage
     *    
     * Description: Gets the text associated with the requested message in the  
     *              base language.  The message is suitably substituted with 
     *              parameter values in the encoded message if specified.
     * 
     * Parameters.: encodedMessage  The encoded message to be substituted and 
     *                              decoded into the base language message
     * 
     *
     * Returns....: The suitably substituted text associated with the requested
     *              message
     *===========================================================================*/
    public static String getMessage(String encodedMessage)
    {
        // Takes the string produced by encodeMessage, not a bare key. A bare key with parameters
        // goes through getMessage(String, String[]).
        return nlHelper.getProperty(encodedMessage);
    }

    /*===========================================================================
     * Name.......: getMessage
     *    
     * Description: Gets the text associated with the requested message in the  
     *              specified language.  The message is suitably substituted with 
     *              parameter values in the encoded message
     * 
     * Parameters.: encodedMessage  The encoded message to be substituted and 
     *                              decoded into the specified language message
     *              language        The target language
     * 
     *
     * Returns....: The suitably substituted text associated with the requested
     *              message
     *===========================================================================*/
    public static String getMessage(String encodedMessage, int language)
    {
        return nlHelper.getProperty(encodedMessage, language);
    }

    /*===========================================================================
     * Name.......: getMessage
     *    
     * Description: Gets the text associated with the requested message in the  
     *              requested language.  The message is suitably substituted with 
     *              parameter values in the encoded message
     * 
     * Parameters.: encodedMessage  The encoded message to be substituted and 
     *                              decoded into the specified language message
     *              locale          The target language
     * 
     *
     * Returns....: The suitably substituted text associated with the requested
     *              message
     *===========================================================================*/
    public static String getMessage(String encodedMessage, Locale locale)
    {
        // CCAbstractItem.getDecodedMessages() sends its messages here, passing null when no locale
        // is given.
        return nlHelper.getProperty(encodedMessage, locale);
    }

    /*===========================================================================
     * Name.......: getMessageId
     *    
     * Description: Gets the message identifier associated with the encoded message
     * 
     * Parameters.: encodedMessage  The encoded message which identifer is to be 
     *                              extracted from
     * 
     *
     * Returns....: The message Id of the encoded message
     *===========================================================================*/
    public static String getMessageId(String encodedMessage)
    {
        // The input must be in encoded form, as produced by encodeMessage.
        return nlHelper.getPropertyId(encodedMessage);
    }
    
    /**
     * Determines the error level of the formatted message.  E - Error W - Warning I - Information This
     * is determined from the last character of the error code.
     * 
     * @param encodedMessage The encoded message to be analysed
     * @return the error level character code.
     */
    public static char getErrorLevel(String encodedMessage)
    {
        try
        {
            // The level is the last character of the text before the first space or comma. A bare
            // key such as "ACRRDG7298E" gives 'E'. A null input throws NullPointerException. An
            // empty string, or one holding only delimiters, makes nextToken throw
            // NoSuchElementException.
            StringTokenizer tokenizer = new StringTokenizer(encodedMessage, " ,"); // space or comma
            String msgKey = tokenizer.nextToken();
            
            return msgKey.charAt (msgKey.length() - 1);
        }
        catch (CCNLHelper.InvalidPropertyException e)
        {
            // Any message key will be in the "MSGKEY:PARM1, PARM2,,,,,PARMn" format, so determining
            // the last character will be possible if it contains something other than the
            // MSGKEY:, but we don't care about that.
            return 'W';  // Arbitrary
        }
    }

    /*===========================================================================
     * Name.......: encodeMessage
     *    
     * Description: Encodes a message to the base message format.
     * 
     * Parameters.: messageKey  The key of the message 
     *              parms       The parameters to substitute into the message
     * 
     *
     * Returns....: The encoded message
     *===========================================================================*/
    public static String encodeMessage(String messageKey, String[] parms)
    {
        // CCAbstractItem.addMessage and the CCAbstractException constructors both encode through
        // here. The results are what getMessages() and getEncodedMessage() return, and what the
        // single-string getMessage overloads decode.
        return nlHelper.encodeProperty(messageKey, parms);
    }

    /*===========================================================================
     * Name.......: encodeMessage
     *    
     * Description: Encodes a message to the specified language format.  The specified
     *              language is ignored if the specified language does not exist.
     * 
     * Parameters.: messageKey  The key of the message 
     *              parms       The parameters to substitute into the message
     *              language    The language to use
     * 
     *
     * Returns....: The encoded message
     *===========================================================================*/
    public static String encodeMessage(String messageKey, String[] parms, int language)
    {
        return nlHelper.encodeProperty(messageKey, parms, language);
    }

    /*===========================================================================
     * Name.......: encodeMessage
     *    
     * Description: Encodes a message to the specified language format.  The specified
     *              language is ignored if the specified language does not exist.
     * 
     * Parameters.: messageKey  The key of the message 
     *              parms       The parameters to substitute into the message
     *              locale      The locale of the specified language
     * 
     *
     * Returns....: The encoded message
     *===========================================================================*/
    public static String encodeMessage(String messageKey, String[] parms, Locale locale)
    {
        // Lets one message, stored once, be encoded for a chosen locale rather than the current
        // language.
        return nlHelper.encodeProperty(messageKey, parms, locale);
    }
    
}
