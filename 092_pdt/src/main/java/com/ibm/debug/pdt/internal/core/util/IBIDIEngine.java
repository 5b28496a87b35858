package com.ibm.debug.pdt.internal.core.util;

/**
 * Converts strings between the logical and visual orders used for bidirectional text.
 */
public interface IBIDIEngine {

  /**
   * Convert a visual string to a logical string.
   * @param inputString visual string to be converted
   * @return converted logical string
   */
  String convertVisualToLogical(String inputString, boolean needLamAlefExpansion);

  /**
   * Convert a logical string to a visual string.
   * @param inputString logical string to be converted
   * @return converted visual string
   */
  String convertLogicalToVisual(String inputString);

}
