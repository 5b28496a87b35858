package com.ibm.debug.xdi.common;

/**
 * Thrown when a transform cannot carry out a request in its current state, for example when it has terminated.
 */
public class InvalidStateException extends Exception
{
    private static final long serialVersionUID = 1L;

    public InvalidStateException()
    {
        super();
    }

    public InvalidStateException(String message)
    {
        super(message);
    }
}
