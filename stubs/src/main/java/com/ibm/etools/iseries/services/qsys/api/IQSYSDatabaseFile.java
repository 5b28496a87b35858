// Stand-in for the IBM i services layer's IQSYSDatabaseFile (outside code, not on any registry): a physical or logical file and its file-level attributes.
package com.ibm.etools.iseries.services.qsys.api;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

public interface IQSYSDatabaseFile extends IQSYSFile {

	/** The (first) record format of the file. */
	IQSYSDatabaseFileRecordFormat getRecordFormat(IProgressMonitor monitor) throws SystemMessageException, InterruptedException;

	/** The record format by name (*FIRST for the first one); a database file's formats are database record formats. */
	IQSYSDatabaseFileRecordFormat getRecordFormat(String name, IProgressMonitor monitor) throws SystemMessageException, InterruptedException;

	String getAccessPathType() throws SystemMessageException, InterruptedException;

	String getLangId() throws SystemMessageException, InterruptedException;

	boolean getAlternateSequence() throws SystemMessageException, InterruptedException;

	int getBasedOnCount() throws SystemMessageException, InterruptedException;

	boolean getDynamicSelect() throws SystemMessageException, InterruptedException;

	boolean getIGCLiteral() throws SystemMessageException, InterruptedException;

	boolean getKeyedAccessPath() throws SystemMessageException, InterruptedException;

	boolean getSelectOmitLF() throws SystemMessageException, InterruptedException;

	boolean isJoinLogicalFile() throws SystemMessageException, InterruptedException;

	boolean getIGCField() throws SystemMessageException, InterruptedException;

	boolean isSourceFile() throws SystemMessageException, InterruptedException;

	/** The based-on files as LIB/FILE(RECORD). */
	List<String> getBasedOnFiles() throws SystemMessageException, InterruptedException;

	void setAccessPathType(String accessPathType);

	void setAlternateSequence(boolean altSeq);

	void setBasedOnCount(int count);

	void setDynamicSelect(boolean dynamicSelect);

	void setIGCLiteral(boolean igcLiteral);

	void setKeyedAccessPath(boolean keyed);

	void setSelectOmitLF(boolean selectOmitLF);

	void setJoinLogicalFile(boolean jfile);

	void setIGCField(boolean igcField);

	void setIsSourceFile(boolean sourceFile);

	void setLangId(String langId);

	void setBasedOnFiles(List<String> files);
}
