// Stand-in for the data access beans' SelectStatement (outside product, not on any registry): only the members this program calls.
package com.ibm.db;

/**
 * An SQL statement of the data access beans; its text is checked before it is run.
 */
public class SelectStatement {

	private String command;

	public SelectStatement() {
	}

	public String getCommand() {
		return command;
	}

	/** Sets the statement's text after checking it. */
	public void setCommand(String command) throws DataException {
		String old = this.command;
		this.command = command;
		try {
			validateSQL();
		} catch (DataException e) {
			this.command = old;
			throw e;
		}
	}

	/** Refuses an empty text or one that is no query. */
	protected void validateSQL() throws DataException {
		String text = command == null ? "" : command.trim().toUpperCase(); //$NON-NLS-1$
		if (!(text.startsWith("SELECT") || text.startsWith("WITH") || text.startsWith("VALUES"))) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			throw new DataException(java.text.MessageFormat.format(IBMDBMessages.getText("invalidSQL"), command)); //$NON-NLS-1$
	}
}
