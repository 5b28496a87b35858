package com.ibm.etools.iseries.edit.generator.model;

/**
 * The type of an RPG field: its data type character, its length and its decimal positions, as
 * written in a D-spec (length and decimals kept as text, blank when not given).
 */
public class RPGFieldType {

  private char typeChar = ' ';
  private String length = ""; //$NON-NLS-1$
  private String decimals = ""; //$NON-NLS-1$

  public RPGFieldType() {
  }

  public RPGFieldType(char typeChar, String length, String decimals) {
    this.typeChar = typeChar;
    this.length = length;
    this.decimals = decimals;
  }

  public char getTypeChar() {
    return typeChar;
  }

  public String getLength() {
    return length;
  }

  public String getDecimals() {
    return decimals;
  }
}
