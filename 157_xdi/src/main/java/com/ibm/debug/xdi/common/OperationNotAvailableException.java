package com.ibm.debug.xdi.common;

/**
 * Thrown when the debug engine does not support the requested operation.
 */
public class OperationNotAvailableException extends Exception
{
    private static final long serialVersionUID = 1L;

    public OperationNotAvailableException()
    {
        super();
    }

    public OperationNotAvailableException(String message)
    {
        super(message);
    }
}
