package com.ibm.debug.pdt.codecoverage.core.results;

import com.ibm.debug.pdt.codecoverage.internal.core.results.CCNLHelper;

import java.util.Locale;

/**
 * A utility class to provide an insulation layer between the results core classes and the classes
 * providing labels.
 */
public class CCLabelUtilities implements CCNLConstants
{
    /**
     * Every method delegates to this single static helper. Whatever it keeps, such as the language
     * set by setLanguage, is shared by every caller in the class loader.
     */
    private static final CCNLHelper nlHelper = new CCNLHelper("/com/ibm/debug/pdt/codecoverage/internal/core/results/labels/labels%s.properties", "lbl");
    
    /*===========================================================================
     * Name.......: setLanguage
     *    
     * Description: Sets the target locale of the label helper.  This can be done up-front to 
     *              reduce the overhead of calling getLabel(labelKey, parms, locale);
     * 
     * Parameters.: language  The target language to use
     *
     * Returns....: n/a
     *===========================================================================*/
    public static void setLanguage(int language)
    {
        // Takes one of the CCNLConstants codes, 0 to 13. Because this class implements that
        // interface, they are also reachable as CCLabelUtilities.GERMAN and similar.
        nlHelper.setLanguage(language);
    }

    /*===========================================================================
     * Name.......: setLanguage
     *    
     * Description: Sets the target locale of the label helper.  This can be done up-front to avoid 
     *              the overhead of calling getLabel(labelKey, parms, locale);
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
     * Name.......: getLabel
     *    
     * Description: Gets the text associated with the requested label in the base 
     *              language.  The label is suitably substituted with parameter
     *              values specified.
     * 
     * Parameters.: labelKey  The label key
     *              parms     The parameters to substitute in the specified label
     *
     * Returns....: The suitably substituted text associated with the requested
     *              label
     *===========================================================================*/
    public static String getLabel(String labelKey, String[] parms)
    {
        // Takes a bare key plus parameters. Callers with no parameters can pass EMPTYSTRINGS,
        // which this class inherits from CCNLConstants.
        return nlHelper.getProperty(labelKey, parms);
    }

    /*===========================================================================
     * Name.......: getLabel
     *    
     * Description: Gets the text associated with the requested label in the 
     *              specified language.  The label is suitably substituted with 
     *              parameter values specified.
     * 
     * Parameters.: labelKey  The label key
     *              parms     The parameters to substitute in the specified label
     *              language  The specified language
     * 
     *
     * Returns....: The suitably substituted text associated with the requested
     *              label
     *===========================================================================*/
    public static String getLabel(String labelKey, String[] parms, int language)
    {
        // The language is a CCNLConstants code, applied to this call only.
        return nlHelper.getProperty(labelKey, parms, language);
    }

    /*===========================================================================
     * Name.......: getLabel
     *    
     * Description: Gets the text associated with the requested label in the 
     *              specified language.  The label is suitably substituted with 
     *              parameter values specified.
     * 
     * Parameters.: labelKey  The label key
     *              parms     The parameters to substitute in the specified label
     *              locale    The specified locale
     * 
     *
     * Returns....: The suitably substituted text associated with the requested
     *              label
     *===========================================================================*/
    public static String getLabel(String labelKey, String[] parms, Locale locale)
    {
        // The locale is passed with this call instead of relying on the language set through
        // setLanguage.
        return nlHelper.getProperty(labelKey, parms, locale);
    }

    /*===========================================================================
     * Name.......: getLabel
     *    
     * Description: Gets the text associated with the requested label in the  
     *              base language.  The label is suitably substituted with 
     *              parameter values in the encoded label if specified.
     * 
     * Parameters.: encodedLabel   The encoded label to be substituted and 
     *                             decoded into the base language label
     * 
     *
     * Returns....: The suitably substituted text associated with the requested
     *              label
     *===========================================================================*/
    public static String getLabel(String encodedLabel)
    {
        // Takes the string produced by encodeLabel, not a bare key. A bare key with parameters
        // goes through getLabel(String, String[]).
        return nlHelper.getProperty(encodedLabel);
    }

    /*===========================================================================
     * Name.......: getLabel
     *    
     * Description: Gets the text associated with the requested label in the  
     *              specified language.  The label is suitably substituted with 
     *              parameter values in the encoded label
     * 
     * Parameters.: encodedLabel  The encoded label to be substituted and 
     *                            decoded into the specified language label
     *              language      The target language
     * 
     *
     * Returns....: The suitably substituted text associated with the requested
     *              label
     *===========================================================================*/
    public static String getLabel(String encodedLabel, int language)
    {
        return nlHelper.getProperty(encodedLabel, language);
    }

    /*===========================================================================
     * Name.......: getLabel
     *    
     * Description: Gets the text associated with the requested label in the  
     *              requested language.  The label is suitably substituted with 
     *              parameter values in the encoded label
     * 
     * Parameters.: encodedLabel  The encoded label to be substituted and 
     *                            decoded into the specified language label
     *              locale        The target language
     * 
     *
     * Returns....: The suitably substituted text associated with the requested
     *              label
     *===========================================================================*/
    public static String getLabel(String encodedLabel, Locale locale)
    {
        // Lets one encoded label, stored once, be shown later in any locale.
        return nlHelper.getProperty(encodedLabel, locale);
    }

    /*===========================================================================
     * Name.......: getLabelId
     *    
     * Description: Gets the label identifier associated with the encoded label
     * 
     * Parameters.: encodedLabel  The encoded label which identifer is to be 
     *                            extracted from
     * 
     *
     * Returns....: The label Id of the encoded label
     *===========================================================================*/
    public static String getLabelId(String encodedLabel)
    {
        // The input must be in encoded form, as produced by encodeLabel.
        return nlHelper.getPropertyId(encodedLabel);
    }

    /*===========================================================================
     * Name.......: encodeLabel
     *    
     * Description: Encodes a label to the base label format.
     * 
     * Parameters.: labelKey  The key of the label 
     *              parms     The parameters to substitute into the label
     * 
     *
     * Returns....: The encoded label
     *===========================================================================*/
    public static String encodeLabel(String labelKey, String[] parms)
    {
        // Encoding keeps the key and parameters and defers translation. The result can be stored
        // and passed to a single-string getLabel overload later.
        return nlHelper.encodeProperty(labelKey, parms);
    }

    /*===========================================================================
     * Name.......: encodeLabel
     *    
     * Description: Encodes a label to the specified language format.  The specified
     *              language is ignored if the specified language does not exist.
     * 
     * Parameters.: labelKey  The key of the label 
     *              parms     The parameters to substitute into the label
     *              language  The language to use
     * 
     *
     * Returns....: The encoded label
     *===========================================================================*/
    public static String encodeLabel(String labelKey, String[] parms, int language)
    {
        return nlHelper.encodeProperty(labelKey, parms, language);
    }

    /*===========================================================================
     * Name.......: encodeLabel
     *    
     * Description: Encodes a label to the specified language format.  The specified
     *              language is ignored if the specified language does not exist.
     * 
     * Parameters.: labelKey  The key of the label 
     *              parms     The parameters to substitute into the label
     *              locale    The locale of the specified language
     * 
     *
     * Returns....: The encoded label
     *===========================================================================*/
    public static String encodeLabel(String labelKey, String[] parms, Locale locale)
    {
        return nlHelper.encodeProperty(labelKey, parms, locale);
    }
}
