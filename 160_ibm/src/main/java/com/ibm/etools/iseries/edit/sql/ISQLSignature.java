/*
 * Declares how a statement gets a signature added, whether one is needed, and on which of its
 * lines it belongs.
 */
package com.ibm.etools.iseries.edit.sql;

public interface ISQLSignature
{
	public String addSignature(String origstmt);
	public boolean isSignatureOnAllLines();
	public boolean isSignatureOnFirstLineOnly();
	public boolean isSignatureOnLastLineOnly();
	public boolean isSignatureOnlyOnExecSQL();
	public boolean needsSignature();
}
