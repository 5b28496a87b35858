/*
 * A CallableStatement subclass whose validateSQL is overridden with an empty body, so no SQL
 * validation is done before use.
 */
package com.ibm.debug.spd.trigger.service.internal;

import com.ibm.db.CallableStatement;
import com.ibm.db.DataException;

public class CallableStatementForTrigger extends
		CallableStatement {

	public CallableStatementForTrigger() {
		super();
	}

	/**
	 * @param forVAJava
	 */
	public CallableStatementForTrigger(boolean forVAJava) {
		super(forVAJava);
	}

	/**
	 * Skips the SQL validation.
	 */
	protected void validateSQL() throws DataException {		
	}

}
