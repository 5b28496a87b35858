package com.ibm.debug.breakpoints.stackpattern;

/**
 * Thrown by a stack pattern condition evaluator when a condition cannot be
 * evaluated against a stack frame.
 *
 */
public class StackPatternEvaluationException extends Exception {

    private static final long serialVersionUID = 1L;

    public StackPatternEvaluationException(String message) {
        super(message);
    }

    public StackPatternEvaluationException(String message, Throwable cause) {
        super(message, cause);
    }
}
