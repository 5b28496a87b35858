package com.ibm.debug.breakpoints.stackpattern;

import com.ibm.debug.xmlui.api.XUIAttributeList;

/**
 *
 * This interface provides a language agnostic condition
 * evaluation service for stack pattern.
 *
 */
public interface IStackPatternConditionEvaluator {

    /**
     * Performs the given evaluation
     */
    public boolean evaluate(EvaluationContext context, String type, String condition) throws StackPatternEvaluationException;

    /**
     * Performs the stack pattern condition evaluation.
     */
    public boolean evaluate(EvaluationContext context, XUIAttributeList conditionElement) throws StackPatternEvaluationException;

}
