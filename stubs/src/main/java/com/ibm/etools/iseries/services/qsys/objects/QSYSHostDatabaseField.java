// Stand-in for the IBM i services layer's QSYSHostDatabaseField (outside code, not on any registry): a field of a record
// format of a database file of the local-folder system.
package com.ibm.etools.iseries.services.qsys.objects;

import com.ibm.etools.iseries.services.qsys.api.IQSYSDatabaseField;

public class QSYSHostDatabaseField extends QSYSHostFileField implements IQSYSDatabaseField {

	private int derivedOperator;
	private boolean ccsidSpecified;
	private boolean nullValuesAllowed;
	private boolean variableLength;
	private int substringStart;
	private int substringEnd;
	private int allocatedLength;
	private char referenceShift = ' ';
	private String referencedField = ""; //$NON-NLS-1$

	public int getDerivedOperator() { return derivedOperator; }

	public void setDerivedOperator(int derivedOperator) { this.derivedOperator = derivedOperator; }

	public boolean isCCSIDSpecified() { return ccsidSpecified; }

	public void setCCSIDSpecified(boolean ccsidSpecified) { this.ccsidSpecified = ccsidSpecified; }

	public boolean getNullValuesAllowed() { return nullValuesAllowed; }

	public void setNullValuesAllowed(boolean nullValuesAllowed) { this.nullValuesAllowed = nullValuesAllowed; }

	public boolean getIsVariableLength() { return variableLength; }

	public void setIsVariableLength(boolean variableLength) { this.variableLength = variableLength; }

	public int getSubstringStart() { return substringStart; }

	public int getSubstringEnd() { return substringEnd; }

	public void setSubstring(int start, int end) { substringStart = start; substringEnd = end; }

	/** The allocated length of a variable-length field; 0 when none was allocated. */
	public int getAllocatedLength() { return allocatedLength; }

	public void setAllocatedLength(int allocatedLength) { this.allocatedLength = allocatedLength; }

	public char getReferenceShift() { return referenceShift; }

	public void setReferenceShift(char referenceShift) { this.referenceShift = referenceShift; }

	public String getReferencedField() { return referencedField; }

	public void setReferencedField(String referencedField) { this.referencedField = referencedField == null ? "" : referencedField; } //$NON-NLS-1$
}
