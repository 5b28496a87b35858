// Stand-in for the database tooling's PL/SQL parser utilities (outside product, not on any registry): only the members this program calls.
package com.ibm.db.parsers.util.plsql;

/**
 * A parameter or declared variable of a PL/SQL unit: its name, its type as written, its mode
 * ("IN", "OUT", "IN OUT" for parameters, "" for variables) and a location tag the caller sets.
 */
public class PLSQLParsedVariables {

	private final String varName;
	private final String varType;
	private final String mode;
	private String location;

	public PLSQLParsedVariables(String varName, String varType, String mode) {
		this.varName = varName;
		this.varType = varType;
		this.mode = mode;
	}

	public String getVarName() {
		return varName;
	}

	public String getVarType() {
		return varType;
	}

	public String getMode() {
		return mode;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String toString() {
		return varName + " " + varType;
	}
}
