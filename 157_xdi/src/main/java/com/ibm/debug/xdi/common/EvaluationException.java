package com.ibm.debug.xdi.common;

/**
 * Thrown when an expression cannot be evaluated in the current context of a transform.
 */
public class EvaluationException extends Exception
{
    private static final long serialVersionUID = 1L;

    public EvaluationException()
    {
        super();
    }

    public EvaluationException(String message)
    {
        super(message);
    }
}
