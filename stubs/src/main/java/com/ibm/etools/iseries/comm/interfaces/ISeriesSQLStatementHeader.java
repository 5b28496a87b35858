// Stand-in for the IBM i communications layer's ISeriesSQLStatementHeader (outside code, not on any registry): the
// header of the host's SQL statement check result, with its statements.
package com.ibm.etools.iseries.comm.interfaces;

import java.util.ArrayList;
import java.util.List;

public class ISeriesSQLStatementHeader {

	private String messageFileName = "";
	private String messageFileLibraryName = "";
	private final List<ISeriesSQLStatement> statements = new ArrayList<ISeriesSQLStatement>();

	public String getMessageFileName() { return messageFileName; }

	public void setMessageFileName(String name) { messageFileName = name; }

	public String getMessageFileLibraryName() { return messageFileLibraryName; }

	public void setMessageFileLibraryName(String name) { messageFileLibraryName = name; }

	public int getNumberStatements() { return statements.size(); }

	public List getStatementInfoList() { return statements; }

	public void addStatement(ISeriesSQLStatement statement) { statements.add(statement); }
}
