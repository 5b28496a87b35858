package com.ibm.debug.pdt.codecoverage.core.results;

/**
 * An interface describing the per-satellite data required to read and write syntactic marks.
 */
public interface ICCFlowPoint extends ICCTreeItem, ICCCoverageData, ICCStatementData, ICCBranchData, Comparable<ICCFlowPoint> 
{
 /**
  * Bit flags for getName(byte). They can be combined with OR: UPPERCASE | QUALIFIED = 0x03 gives
  * an uppercase, fully qualified name, and 0 gives the name as originally parsed.
  */
 byte UPPERCASE = 0x01;
 byte QUALIFIED = 0x02;
 /**
  * Joins the parent and child names in a qualified name, as in "parentName.name".
  */
 char QUALIFIER = '.';

 /**
  * Flow point type codes returned by getType(). They reuse 0x01 and 0x02 from the name flags
  * above, so a type code must never be passed to getName(byte).
  */
 byte NOT_DEFINED = 0x00;
 byte COBOL_PARAGRAPH = 0x01;
 byte COBOL_SECTION = 0x02;
 byte COBOL_PROGRAM_ID = 0x03;
 byte COBOL_ENDPROGRAM = 0x04;
 byte BRANCH = 0x05;
 byte JAVA_CLASS = 0x06;
 byte JAVA_METHOD = 0x07;
 /**
  * Shares the value 0x07 with JAVA_METHOD, so getType() alone cannot tell a constructor from a
  * method.
  */
 byte JAVA_CONSTRUCTOR = 0x07;

 /**
  * Return this flow point's start line number. This function is always defined (in constrast to
  * <code>getLine()</code> in ICCFile).
  * @return The start line number.
  */
 public int getLine();

 /**
  * Return this flow point's stop line number.
  *
  * @return Line number or 0 if no stop statement
  */
 public int getLastLine();

 /**
  * Return the setting indicating if nested flowpoints are present in this flowpoint
  * A flowpoint is considered a parent flowpoint when it has nested flowpoints.
  * An example of a java flowpoint that has nested flowpoints = anonymous class
  *
  * @return true/false - true if the flowpoint has nested flowpoints
  */
 public boolean isNestedFlowPoints();

 /**
  * Returns an array of ajacent flow points defined for this flow point.
  * @return Returns an array of <code>ICCFlowPoint</code> objects.
  * If there are no flow points defined for this flow point, an empty array
  * will be returned.
  */
 public ICCFlowPoint[] getFlowPoints();
 /**
  * Retrieve the parent ICCFlowPoint.
  * @return the parent flow point.
  * If no parent definield, returns <code>null</code>.
  */
 public ICCFlowPoint getParentFlowPoint();
 /**
  * Return the named flow point name.  The flow point name is the full name of the
  * flow if the form <code>"parentName.name"</code>.
  * @param flags optional flag which will alter the returned name. If flags is <code>0</code>,
  * the name which was originally parsed for the flow point will be returned. This may be
  * changed to use uppercase characters and/or a fully qualified name using the flag values
  * UPPERCASE and QUALIFIED.
  * @return Qualified name.
  */
 public String getName( byte flags );

 /**
  * Retrieves the flow point type.  This flow point type will indicate that specific
  * flow points subclasses of <code>ICCFlowPoint</code> will also be returned. For example,
  * a <code>TYPE</code> value of <code>JAVA_METHOD</code> or <code>JAVA_CONSTRUCTOR</code> will
  * be associated with an <code>ICCJavaFlowPoint</code> instance.
  * @return the flow point type.
  */
 public byte getType();

 /**
  * Retrieve the parent ICCFile which owns this flow point. For example, if the flow point is
  * a top-level flow (it has no parents), then the file which contains this flow point
  * if returned. Alternatively, if this is a nested flow point, the ICCFlowPoint returned
  * represents the CCFlowPoint which contains this flow point. Both of these syntax
  * obects must reside in an ICCFile.
  * @return the ICCFile which contains this flow point. This will never be
  * <code>null</code>.
  */
 public ICCFile getCCFile();

 /**
  * @return The file's Language. {@link com.ibm.debug.pdt.codecoverage.core.IConstants#SOURCE_TYPE_XXX} XXX=UNKNOWN, JAVA, COBOL
  */
 public int getLanguage();
}
