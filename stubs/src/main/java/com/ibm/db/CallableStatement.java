// Stand-in for the data access beans' CallableStatement (outside product, not on any registry): only the members this program calls.
package com.ibm.db;

/**
 * A CALL statement of the data access beans.
 */
public class CallableStatement extends SelectStatement {

	private final boolean forVAJava;

	public CallableStatement() {
		this(false);
	}

	public CallableStatement(boolean forVAJava) {
		this.forVAJava = forVAJava;
	}

	public boolean isForVAJava() {
		return forVAJava;
	}

	/** Refuses an empty text or one that is no CALL. */
	protected void validateSQL() throws DataException {
		String text = getCommand() == null ? "" : getCommand().trim().toUpperCase(); //$NON-NLS-1$
		if (text.startsWith("{")) //$NON-NLS-1$
			text = text.substring(1).trim();
		if (!text.startsWith("CALL")) //$NON-NLS-1$
			throw new DataException(java.text.MessageFormat.format(IBMDBMessages.getText("invalidSQL"), getCommand())); //$NON-NLS-1$
	}
}
