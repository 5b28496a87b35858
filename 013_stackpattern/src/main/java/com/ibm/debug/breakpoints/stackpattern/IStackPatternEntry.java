package com.ibm.debug.breakpoints.stackpattern;

import com.ibm.debug.xmlui.api.XUIAttributeList;

/**
 * This interface provides an abstraction of a stack pattern entry.
 * A stack pattern entry represents the description of the state
 * of a function invocation in the stack and consists of a set of
 * XUI attributes describing the function and a boolean flag
 * indicating whether the entry is negated.
 *
 */
public interface IStackPatternEntry {

    public int getIndex();

    public int getBottomIndex();

    /**
     * The XUI attributes that describe the function for this entry.
     */
    public XUIAttributeList getAttributes();

    /**
     * Reports the negate flag that the interface description attaches to each entry.
     */
    public boolean isNegate();

    public boolean isSeparator();

    /**
     * Returns whether this entry represents the top of the stack.
     */
    public boolean isTopPatternEntry();

}
