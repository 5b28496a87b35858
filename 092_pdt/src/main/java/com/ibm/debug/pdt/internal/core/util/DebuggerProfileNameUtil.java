package com.ibm.debug.pdt.internal.core.util;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility to escape any character not allowed on Windows.
 */
public class DebuggerProfileNameUtil {

  // Characters that are escaped in debugger profile file names
  private static final char[] escapableCharacters = new char[] {
    '[',
    ':',
    '\\',
    '/',
    '*',
    '?',
    '|',
    '<',
    '>',
    ']',
    '"',
    '%',
    '#', // needed for the escape character

    // using (char) 165 (Yen symbol) instead of the symbol itself
    (char) 0x00A5, 
    
    
  };

  // Using # as the escape trigger.
  // We will use a decimal escape sequence #xxx where the 3 numerals are the
  // UNICODE code point number
  static private final Character escapeTrigger = Character.valueOf('#');
  /**
   * Three decimal digits cover code points up to 999. Every escapable character is below that,
   * e.g. 0x00A5 is 165, giving "#165".
   */
  static private final Pattern escapePattern =
      Pattern.compile("#\\d\\d\\d"); //$NON-NLS-1$
  static private final int escapeSequenceLength = 4;
  
  static private final HashMap<Character, String> escapeMap =
      new HashMap<Character, String>();
  static private final HashMap<String, Character> unescapeMap =
      new HashMap<String, Character>();

  static {
    for (int i = 0; i < escapableCharacters.length; i++) {
      Character c = Character.valueOf(escapableCharacters[i]);
      // Zero-pads and then keeps the last three digits, e.g. ':' is 58, so "00058" becomes "#058".
      String s = "000" + Integer.toString(c); //$NON-NLS-1$
      s = Character.toString('#') + s.substring(s.length() - 3);
      escapeMap.put(c, s);
      unescapeMap.put(s, c);
    }
  }

  /**
   * Returns the four characters at i only if they form a known escape, otherwise "". So "#12" at
   * the end, or an unknown "#123", yields "", and that '#' is itself escaped.
   */
  private static String getEscapeSequenceAt(int i, String name) {
    String result = ""; //$NON-NLS-1$
    Character c = Character.valueOf(name.charAt(i));
    int n = name.length();
    if (c.equals(escapeTrigger)) {
      if (i + escapeSequenceLength <= n) {
        String lookAhead = name.substring(i, i + escapeSequenceLength);
        Character d = unescapeMap.get(lookAhead);
        if (d != null) {
          result = lookAhead;
        }
      }
    }

    return result;
  }
  
  /**
   * Return the presence or absence of any character escape sequence in the
   * debugger profile name.
   * 
   * @param name the debugger profile name.
   * @return true if there a character escape sequence present. false if not.
   */
  public static boolean isEscaped(String name)  {
    boolean found = false;

    Matcher m = escapePattern.matcher(name);
    // A "#ddd" match that is not in the table, e.g. "#123", does not count as escaped.
    while (m.find() && !found) {
      String s = m.group();
      Character c = unescapeMap.get(s);
      found = c != null;
    }
    
    return found;
  }
  
  /**
   * Return the presence or absence of any character needing an escape sequence
   * in the debugger profile name.
   * 
   * @param name the debugger profile name.
   * @return true if a character needing an escape sequence is present. false if not.
   */
  public static boolean isUnescaped(String name)  {
    int n = name.length();
    boolean found = false;
    
    
    int i = 0;
    while (i < n && !found) {
      Character c;
      // Known sequences are stepped over whole, so an already escaped name such as "a#058b"
      // reports false.
      String escapeSequence = getEscapeSequenceAt(i, name);
      if (escapeSequence.length() == 0) {
        c = Character.valueOf(name.charAt(i));
        String s = escapeMap.get(c);
        found = s != null;
        i++;
      } else {
        i += escapeSequence.length();
      }
    }

    return found;
  }
  
  /**
   * Returns a file name with any characters that cannot be on Windows escaped. These will
   * be represented in decimal prepended by a '#'.
   * 
   * @param name The name of the debugger profile.
   * @return The name of the file representing to the debugger profile name.
   */
  public static String escapeFileName(String name) {
    String result = name;
    
    // A name with nothing to escape is returned as the same instance.
    if (isUnescaped(name)) {
      // Each escaped character grows from one character to four, so this capacity is only a
      // starting size.
      StringBuilder buffer = new StringBuilder(2 * name.length());
      
      int n = name.length();
      
      int i = 0;
      while (i < n) {
        Character c;
        // Existing known sequences are copied verbatim, so escaping twice gives the same result,
        // e.g. "a:b" becomes "a#058b" both times. A literal "#058" in a profile name is therefore
        // read back as ':'.
        String escapeSequence = getEscapeSequenceAt(i, name);
        if (escapeSequence.length() == 0) {
          c = Character.valueOf(name.charAt(i));
          String s = escapeMap.get(c);
          if (s == null) {
            buffer.append(c);
          } else {
            buffer.append(s);
          }
          i++;
        } else {
          buffer.append(escapeSequence);
          i += escapeSequence.length();
        }
      }
      
      result = buffer.toString();
      
    }
    
    
    return result;
  }


  /**
   * Returns a debugger profile name from a file name.
   * 
   * @param name The name of the file representing the debugger profile.
   * @return The name of the debugger profile.
   */
  public static String unEscapeFileName(String name) {
    String result = name;

    if (isEscaped(name)) {
      StringBuilder buffer = new StringBuilder(name.length());

      Matcher m = escapePattern.matcher(name);
      int pStart = 0;
      int pEnd = 0;
      // Matches do not overlap. Text between matches, and unknown "#ddd" sequences, are copied
      // unchanged.
      while (m.find()) {
        pEnd = m.start();
        buffer.append(name.substring(pStart, pEnd));
        String s = m.group();
        Character c = unescapeMap.get(s);
        if (c != null) {
          buffer.append(c);
        } else {
          buffer.append(s);
        }
        pStart = m.end();
      }
      pEnd = name.length();
      buffer.append(name.substring(pStart, pEnd));

      result = buffer.toString();
    }

    return result;
  }
}
