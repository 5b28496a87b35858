package com.ibm.debug.spd.trigger.service.internal;

import com.ibm.db.DataRuntimeException;
import com.ibm.db.IBMDBMessages;
import com.ibm.db.SelectStatement;
import com.ibm.db.uibeans.IBMDBUIMessages;
import com.ibm.db.uibeans.ProcedureCall;

import java.io.PrintStream;
import java.sql.DriverManager;
import java.text.MessageFormat;

/**
 * Procedure call that runs trigger SQL through the non-validating statement.
 */
public class TriggerCall extends ProcedureCall {

	/**
	 * @see com.ibm.db.uibeans.ProcedureCall#newSelectStatement()
	 */
	protected SelectStatement newSelectStatement()
	{
		SelectStatement aStatement = null;

		try {
			// Any failure, even an Error, is logged and turned into a DataRuntimeException.
			aStatement = new CallableStatementForTrigger(true);
		} // end of try
		catch (Throwable e) {
			Object[] msgArgs = { "ProcedureCall", "CallableStatement" };
			String message = logMessage(IBMDBUIMessages.noStatement, msgArgs);
			throw new DataRuntimeException(message);
		} // end of catch

		return aStatement;
	} // end of newSelectStatement

	/**
	 * Format an exception message and write it to the log stream (same
	 * stream as JDBC trace -- calling on DriverManager.getLogStream), or to
	 * System.out if there is none.
	 */
	protected static String logMessage(String msgKey, Object[] args) {
		// Falls back to System.out when no JDBC log stream is set.
		PrintStream stream = DriverManager.getLogStream();
		if (stream == null)
			stream = System.out;
		String message = getMessage(msgKey, args);
		stream.println(message);
		return message;
	} // end logMessage

	/**
	 * Format values into a message based on a resource key and parameter values.
	 */
	protected static String getMessage(java.lang.String aKey,
			java.lang.Object[] msgArgs) {
		String unformatted = IBMDBMessages.getText(aKey);
		// Message arguments fill the {n} placeholders of the resource text in order.
		return MessageFormat.format(unformatted, msgArgs);
	} // end getMessage
}
