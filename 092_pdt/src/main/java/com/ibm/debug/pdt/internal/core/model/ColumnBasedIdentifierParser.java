/*
 * Base for identifier parsers over column-laid-out source, where the first six columns may hold a
 * sequence number; subclasses supply identifierInString and always ask for token processing.
 */
package com.ibm.debug.pdt.internal.core.model;

/**
 * Identifier parser base class for languages that use the first 6 columns of the source line for its own line numbers
 */

public abstract class ColumnBasedIdentifierParser extends IdentifierParser {
  public abstract int[] identifierInString(String input, int index);

  /**
   * Returns 12 when the first six characters parse as a non-negative number and characters 6 to
   * 11, as many as exist, are digits or whitespace, else 0; "000123      MOVE" gives 12, "  1234"
   * gives 0.
   */
  static int getSequenceNumberLength(String strLine) {
    int iValue = 0;

    int length = strLine.length();
    if (length < 6) {
      return 0;
    } else if (length > 6) {
      int lastDateChar = 12;
      if (length < 12) {
        lastDateChar = length;
      }
      for (int j = 6; j < lastDateChar; j++) {
        char c = strLine.charAt(j);
        if (!Character.isWhitespace(c) && !Character.isDigit(c)) {
          return 0;
        }
      }
    }
    strLine = strLine.substring(0, 6);

    int iNonZeroIndex = 0;
    for (int j = 0; j < 6; j++) {
      if (strLine.charAt(j) != '0') {
        iNonZeroIndex = j;
        break;
      }
    }
    // Leading zeros are dropped because Integer.decode reads a leading 0 as octal, so "000089"
    // would fail.
    if (iNonZeroIndex > 0) {
      strLine = strLine.substring(iNonZeroIndex);
    }

    try {
      iValue = Integer.decode(strLine).intValue();
    } catch (NumberFormatException ex) {
      return 0;
    }

    if (iValue < 0) {
      return 0;
    }

    return 12;
  }

  @Override
  public boolean isTokenProcessingRequired() {
    return true;
  }

}
