/*
 * Integer codes one through four for the four multiplicity ranges.
 */
package com.ibm.debug.sca.internal.parser;

public interface IMultiplicity
{
  public static final int ZERO_OR_ONE = 1;
  public static final int ONE = 2;
  public static final int ZERO_OR_MANY = 3;
  public static final int ONE_OR_MANY = 4;
}
