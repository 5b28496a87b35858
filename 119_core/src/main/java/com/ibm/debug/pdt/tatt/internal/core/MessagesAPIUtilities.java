package com.ibm.debug.pdt.tatt.internal.core;

import com.ibm.debug.pdt.codecoverage.core.results.IAPIMessageConstants;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.osgi.util.NLS;

/**
 * Utility class for conveniently working with messages from the resource bundle.
 */

public class MessagesAPIUtilities implements IAPIMessageConstants
{
 
  /**
   * Map containing the key to internationalized message mappings.
   */
  private static final Map<String, String> fMessageMap = new HashMap<String, String>();

  /**
   * Reading MessagesAPI fields forces that class to initialize first, so the values are already
   * loaded here. A new key needs both a field in MessagesAPI and an entry here, or
   * getMessage(String) returns null for it.
   */
  static
    {
      fMessageMap.put("ACRRDG7201E", MessagesAPI.ACRRDG7201E); //$NON-NLS-1$
      fMessageMap.put("ACRRDG7202W", MessagesAPI.ACRRDG7202W); //$NON-NLS-1$
      fMessageMap.put("ACRRDG7203E", MessagesAPI.ACRRDG7203E); //$NON-NLS-1$
      fMessageMap.put("ACRRDG7204E", MessagesAPI.ACRRDG7204E); //$NON-NLS-1$
      fMessageMap.put("ACRRDG7206E", MessagesAPI.ACRRDG7206E); //$NON-NLS-1$
      fMessageMap.put("ACRRDG7207W", MessagesAPI.ACRRDG7207W); //$NON-NLS-1$
      fMessageMap.put("ACRRDG7208W", MessagesAPI.ACRRDG7208W); //$NON-NLS-1$
      fMessageMap.put("ACRRDG7209W", MessagesAPI.ACRRDG7209W); //$NON-NLS-1$
      fMessageMap.put("ACRRDG7210E", MessagesAPI.ACRRDG7210E); //$NON-NLS-1$
      fMessageMap.put("ACRRDG7211E", MessagesAPI.ACRRDG7211E); //$NON-NLS-1$
    }

  /**
   * Return the message associated with the key format and format it with the passed parameters.
   * 
   * @param messageKey
   *          the messageKey
   * @param parms
   *          parameters to be fit into the message
   * @return the piece of text. Never null
   */
  public static String getMessage(String messageKey, 
                                  String[] parms)
  {
    return NLS.bind(fMessageMap.get(messageKey), parms);
  }

  /**
   * Return the message associated with the key format.
   * 
   * @param messageKey
   *          the messageKey
   * @return the piece of text, or null if the key is unknown
   */
  public static String getMessage(String messageKey)
  {
    return fMessageMap.get(messageKey);
  }

  /**
   * Given a message with the form message,parm1,parm2...parmN, return the message id
   */
  public static String getMessageId(String messageParmCombo)
  {
    // For "ACRRDG7202W,a,b" the id is "ACRRDG7202W". An input of "," splits to a zero-length
    // array, so the id falls back to "".
    String[] items = messageParmCombo.split(","); //$NON-NLS-1$
    if (items.length > 0) return items[0];
    return ""; //$NON-NLS-1$
  }

  /**
   * Given a message with the form message,parm1,parm2...parmN, return the parameters
   */
  public static String[] getMessageParms(String messageParmCombo)
  {
    String[] items = messageParmCombo.split(","); //$NON-NLS-1$
    // For "ACRRDG7202W,a,b" this gives ["a", "b"]. A parameter cannot contain a comma, and split
    // drops trailing empty fields.
    if (items.length > 1) {
      String[] result = new String[items.length - 1];
      System.arraycopy(items, 1, result, 0, items.length - 1);
      return result;    
    }    
    // With no parameters this returns an empty array, never null.
    return new String[0];
  }

  /**
   * Return the error level of the message from one of the following: (E,W)
   */
  public static char getErrorLevel(String messageParmCombo)
  {
    String id = getMessageId(messageParmCombo);
    // The level is the id's last character, e.g. 'E' for "ACRRDG7201E". An empty id defaults to
    // 'W'.
    if (id.length() > 0) return id.charAt(id.length() - 1);    
    return 'W'; //$NON-NLS-1$  
  }

}
