package com.ibm.debug.xdi.common;

/**
 * Thrown when a stack frame is read after it is no longer valid, for example after the transform resumed.
 */
public class InvalidStackFrameException extends Exception
{
    private static final long serialVersionUID = 1L;

    public InvalidStackFrameException()
    {
        super();
    }

    public InvalidStackFrameException(String message)
    {
        super(message);
    }
}
