/*
 * Declares four alignment codes from 0 to 3 as plain ints, so nothing checks that a caller passes
 * one of them.
 */
package com.ibm.etools.iseries.edit;

public interface IISeriesEditorConstantsPrompt {
  public static final String copyright =
      "(c) Copyright Example Vendor 2002, 2003.";
  public static final int ALIGNMENT_NONE = 0;
  public static final int ALIGNMENT_LEFT = 1;
  public static final int ALIGNMENT_RIGHT = 2;
  public static final int ALIGNMENT_BOTH = 3;
}
