package com.ibm.debug.xdi.common;

/**
 * Thrown when a request of the same kind is already pending for a transform, for example a second step request.
 */
public class DuplicateRequestException extends Exception
{
    private static final long serialVersionUID = 1L;

    public DuplicateRequestException()
    {
        super();
    }

    public DuplicateRequestException(String message)
    {
        super(message);
    }
}
