package com.ibm.debug.breakpoints.stackpattern;

import com.ibm.debug.xmlui.api.XUIAttributeList;

import org.eclipse.debug.core.model.IStackFrame;

/**
 * This interface provides an abstraction of a stack frame importer.
 * A stack frame importer converts a stack frame or one textual representation of a stack
 * trace into a sequence of stack pattern entry objects.
 *
 */
public interface IStackFrameImporter {

    /**
     * Returns a pattern label for the given stack frame.
     */
    public String getPatternLabel(IStackFrame stackFrame);

    /**
     * Returns an XUI description for the given stack frame as an instance of
     * a XUIAttributeList object.
     */
    public XUIAttributeList getAttributes(IStackFrame stackFrame);

    /**
     * Returns a user-understandable label describing the XUI attributes of the given stack frame.
     */
    public String getPatternLabel(XUIAttributeList attributes);

    /**
     * Converts a textual stack trace description into an array of XUIAttributeList instances.
     */
    public XUIAttributeList[] importStackTrace(String stackPattern);

}
