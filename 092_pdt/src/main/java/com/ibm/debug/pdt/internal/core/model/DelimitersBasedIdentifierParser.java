/*
 * Finds the identifier around a character position by scanning left and right for delimiter
 * characters that subclasses list in getDelimiters; findIdentifier turns the bounds into a
 * substring.
 */
package com.ibm.debug.pdt.internal.core.model;

import java.util.Hashtable;

/**
 * An IdentifierParser base class for languages where identifiers are delimited by certain characters
 */
public abstract class DelimitersBasedIdentifierParser extends IdentifierParser {
  /**
   * Used as a set: each delimiter maps to itself, so only the keys matter.
   */
  protected Hashtable<Character, Character> table = new Hashtable<Character, Character>();

  public DelimitersBasedIdentifierParser() {
    // get the delimiters
    char[] chars = getDelimiters();
    for (int i = 0; i < chars.length; i++) {
      table.put(chars[i], chars[i]);
    }
  }

  public abstract char[] getDelimiters();

  /**
   * Returns inclusive start and end bounds, [-1, -1] when the character at index is itself a
   * delimiter, or null for null input or an index past the end; "a.bc d" with '.' and ' ' at index
   * 3 gives [2, 3].
   */
  public int[] identifierInString(String input, int index) {
    if (input == null || index + 1 > input.length()) {
      return null;
    }

    int[] ans = new int[2];
    int left = 0, right = input.length() - 1;
    char buffer[] = input.toCharArray();

    // look up
    for (int i = index; i >= 0; i--) {
      if (table.containsKey(buffer[i])) {
        left = i + 1;
        break;
      }
    }

    if (left > index) {
      ans[0] = -1;
      ans[1] = -1;
      return ans;
    }

    // look down
    for (int i = index + 1; i < buffer.length; i++) {
      if (table.containsKey(buffer[i])) {
        right = i - 1;
        break;
      }
    }

    ans[0] = left;
    ans[1] = right;

    return ans;
  }

  public String findIdentifier(String input, int index) {
    int[] pos = identifierInString(input, index);

    if (pos != null && pos[0] != -1) {
      return input.substring(pos[0], pos[1] + 1);
    } else {
      return null;
    }
  }
}
