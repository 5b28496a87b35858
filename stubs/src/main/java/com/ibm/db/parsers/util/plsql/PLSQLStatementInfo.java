// Stand-in for the database tooling's PL/SQL parser utilities (outside product, not on any registry): only the members this program calls.
package com.ibm.db.parsers.util.plsql;

import java.util.ArrayList;
import java.util.List;

/**
 * What the parser found in one PL/SQL unit (package, package body, procedure or function): its
 * parameters and declared variables in source order, the line its header starts on (1-based, in
 * the text parsed) and, for a function, its return type.
 */
public class PLSQLStatementInfo {

	private final String name;
	private final int lineNumber;
	private final String returnType;
	private final List<PLSQLParsedVariables> params = new ArrayList<PLSQLParsedVariables>();
	private final List<PLSQLParsedVariables> declaredVariables = new ArrayList<PLSQLParsedVariables>();

	public PLSQLStatementInfo(String name, int lineNumber, String returnType) {
		this.name = name;
		this.lineNumber = lineNumber;
		this.returnType = returnType;
	}

	public String getName() {
		return name;
	}

	public int getLineNumber() {
		return lineNumber;
	}

	public String getReturnType() {
		return returnType;
	}

	public List<PLSQLParsedVariables> getParams() {
		return params;
	}

	public List<PLSQLParsedVariables> getDeclaredVariables() {
		return declaredVariables;
	}

	/** The parameters as shown to a user: the same entries, in source order. */
	public List<PLSQLParsedVariables> getDisplayParams() {
		return params;
	}

	/** The declared variables as shown to a user: the same entries, in source order. */
	public List<PLSQLParsedVariables> getDisplayDeclaredVariables() {
		return declaredVariables;
	}
}
