package com.ibm.etools.iseries.edit;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Class to grant access to the strings bundle that contains translated strings.
 *
 * @see com.ibm.etools.iseries.edit.IISeriesEditorConstants
 */
public class ISeriesEditorPluginStrings
{
  // Define the component identification.
  public static final String copyright =
    "(c) Copyright IBM Corporation 2002, 2008.";

  /**
   * Each bundle is loaded on first use and cached for the life of the class. There is no locking,
   * so concurrent first calls may load a bundle more than once.
   */
  private static ResourceBundle _resourceBundleFormatLineStrings = null;
  private static ResourceBundle _resourceBundleMenuStrings = null;
  private static ResourceBundle _resourceBundleMessageStrings = null;
  private static ResourceBundle _resourceBundleStrings = null;
  private static ResourceBundle _resourceBundleSampleStrings = null;

  /**
   * Access to the menu file containing the menu entries (translated values)
   * @return menu resource bundle
   */
  public static ResourceBundle getMenuResourceBundle()
  {
    if (_resourceBundleMenuStrings == null)
    {
      _resourceBundleMenuStrings =
          IBMiEditPlugin.getDefault ().
          loadResourceBundle ("ISeriesEditorTranslatedStringsMenus");
    }
    return _resourceBundleMenuStrings;
  }

  /**
   * Access to the properties file containing the parser samples
   * @return parser samples resource bundle
   */
  public static ResourceBundle getParserSampleBundle()
  {
    if (_resourceBundleSampleStrings == null)
    {
      _resourceBundleSampleStrings =
          IBMiEditPlugin.getDefault().
          loadResourceBundle ("ISeriesEditorParserSamples");
    }
    return _resourceBundleSampleStrings;
  }
  
  /**
   * Access to the properties file containing all used strings (translated)
   * @return strings resource bundle
   */
  public static ResourceBundle getStringsBundle()
  {
    if (_resourceBundleStrings == null)
    {
      _resourceBundleStrings =
        IBMiEditPlugin.getDefault ().
          loadResourceBundle( "ISeriesEditorTranslatedStrings");
    }
    return _resourceBundleStrings;
  }

  /**
   * Retrieves string by key.
   * @param strKey Key to string
   * @return Translated string
   */
  public static String getString (String strKey)
  {
    // The key itself is the fallback, returned when no bundle is available or the key is missing,
    // so the result is never null. A null key throws NullPointerException at startsWith.
    String strTranslated = strKey;
    ResourceBundle resourceBundle = null;
    // The key prefix alone picks the bundle: FORMATLINE keys, then S1_EVF or S1_COB keys, then the
    // general strings. The menu and sample bundles are never searched here.
    if (strKey.startsWith("FORMATLINE"))
    {
      if (_resourceBundleFormatLineStrings == null)
      {
        _resourceBundleFormatLineStrings =
           IBMiEditPlugin.getDefault ().
             loadResourceBundle ("ISeriesEditorTranslatedStringsFormatLines");
      }
      resourceBundle = _resourceBundleFormatLineStrings;
    }
    else if (strKey.startsWith("S1_EVF") ||
             strKey.startsWith("S1_COB"))
    {
      if (_resourceBundleMessageStrings == null)
      {
        _resourceBundleMessageStrings =
            IBMiEditPlugin.getDefault ().
              loadResourceBundle ("ISeriesEditorTranslatedStringsNumberedMessages");
      }
      resourceBundle = _resourceBundleMessageStrings;
    }
    else
    {
      // This check is redundant, since getStringsBundle does its own lazy load.
      if (_resourceBundleStrings == null)
      {
        _resourceBundleStrings = ISeriesEditorPluginStrings.getStringsBundle ();
      }
      resourceBundle = _resourceBundleStrings;
    }
    if (resourceBundle != null)
    {
      try
      {
        strTranslated = resourceBundle.getString (strKey);
      }
      catch(MissingResourceException e)
      {
        strTranslated = strKey;
      }
    }
    return strTranslated;
  }
}
