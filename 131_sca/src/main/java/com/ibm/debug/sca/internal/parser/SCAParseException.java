/*
 * Checked exception for parse failures, built from a message or by wrapping another exception as
 * its cause.
 */
package com.ibm.debug.sca.internal.parser;

public class SCAParseException extends Exception {

public SCAParseException(String msg)
{
	super(msg);
}

public SCAParseException(Exception e)
{
	super(e);
}
}
