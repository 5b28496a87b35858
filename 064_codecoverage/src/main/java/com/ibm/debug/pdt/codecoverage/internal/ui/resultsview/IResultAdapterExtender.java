/*
 * Declares further operations a result adapter may offer: handling its stored files on cleanup and
 * rename, setting a test case id and tags, listing export formats for a number of results, and
 * opening against a base result in a shell.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview;

import com.ibm.debug.pdt.codecoverage.internal.ui.dialog.IExportFormat;

import java.io.File;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;

public interface IResultAdapterExtender {
	
	void cleanup(boolean deleteDataFiles);

	String rename(String oldResultName, String newResultName, File oldXMLFile, File oldDataFile, File oldAttachmentsDirectory, File newAttachmentsDirectory);
	
	IEditorPart getOpenEditor();
	
	public void setTestCaseId(String value);
	
	public void setTags(String value);

	IExportFormat[] getExportFormats(int numberOfResults);

	void open(String baseResult, Shell activeShell);
	
}
