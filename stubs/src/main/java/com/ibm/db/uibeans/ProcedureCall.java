// Stand-in for the data access UI beans' ProcedureCall (outside product, not on any registry): only the members this program calls.
package com.ibm.db.uibeans;

import com.ibm.db.CallableStatement;
import com.ibm.db.DataException;
import com.ibm.db.SelectStatement;

/**
 * A bean that calls a stored procedure; its statement is made by newSelectStatement on first
 * use.
 */
public class ProcedureCall {

	private SelectStatement statement;

	protected SelectStatement newSelectStatement() {
		return new CallableStatement();
	}

	public SelectStatement getStatement() {
		if (statement == null)
			statement = newSelectStatement();
		return statement;
	}

	/** Sets the CALL text of the bean's statement. */
	public void setCommand(String command) throws DataException {
		getStatement().setCommand(command);
	}
}
