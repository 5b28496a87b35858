/*
 * Names the XML elements and the negate attribute used when parsing stack patterns, on top of the
 * constants inherited from IXUIConstants.
 */
package com.ibm.debug.breakpoints.stackpattern;

import com.ibm.debug.xmlui.api.IXUIConstants;

/**
 * Constants for stack pattern xml parser
 *
 */
public interface ISPParserConstants extends IXUIConstants{

    public static final String STACK_PATTERNS = "stack_patterns";
    public static final String STACK_PATTERN = "stack_pattern";

    public static final String ATTR_NEGATE = "negate";
}
