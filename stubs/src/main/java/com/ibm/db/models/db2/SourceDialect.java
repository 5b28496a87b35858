// Stand-in for the data tools' DB2 model SourceDialect (outside product, not on any registry): only the members this program calls.
package com.ibm.db.models.db2;

import org.eclipse.emf.common.util.Enumerator;

/**
 * The language dialect a DB2 routine's source is written in: SQL PL or PL/SQL.
 */
public enum SourceDialect implements Enumerator {

	SQLPL_LITERAL(0, "SQLPL", "SQLPL"), //$NON-NLS-1$ //$NON-NLS-2$
	PLSQL_LITERAL(1, "PLSQL", "PLSQL"); //$NON-NLS-1$ //$NON-NLS-2$

	private final int value;
	private final String name;
	private final String literal;

	private SourceDialect(int value, String name, String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	public int getValue() {
		return value;
	}

	public String getName() {
		return name;
	}

	public String getLiteral() {
		return literal;
	}

	@Override
	public String toString() {
		return literal;
	}
}
