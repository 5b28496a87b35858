package com.ibm.debug.breakpoints.stackpattern;

import com.ibm.debug.xmlui.api.XUIParseException;

import java.net.URL;

import org.eclipse.debug.core.model.IBreakpoint;

/**
 * This interface provides a language specific abstraction of a stack pattern.
 * It allows answering queries concerning a stack pattern.
 *
 */
public interface IStackPatternLanguageAdapter {

    /*
     * Returns the URL to the schema of the XUI model.
     */
    public URL getSchemaURL();

    /**
     * Sets the XUI model.
     */
    public void setModel(String model);

    /*
     * Returns the XUI model object
     */
    public String getModel();

    /**
     * Returns the id of the property page which can be used to update
     * the breakpoint properties revolving around the stack pattern
     * condition (i.e. enabling or disabling it).
     */
    public String getPropertyPageID();

    /*
     * Returns the evaluator performing the stack pattern condition evaluation.
     */
    public IStackPatternConditionEvaluator getConditionEvaluator();

    /**
     * Returns true when the given breakpoint has been enabled for conditional stack pattern.
     */
    public boolean isStackPatternEnabled(IBreakpoint breakpoint);

    /**
     * Sets whether stack pattern is enabled.
     */
    public void setStackPatternEnabled(IBreakpoint breakpoint, boolean enabled);

    /**
     * Returns the serialized stack pattern associated with the breakpoint.
     */
    public String getStackPatternAttribute(IBreakpoint breakpoint);

    /**
     * Sets the serialized stack pattern associated with the breakpoint.
     */
    public void setStackPatternAttribute(IBreakpoint breakpoint, String attrValue);


    /**
     * Parses the stack pattern  associated with the Breakpoint.
     */
    public StackPatternRoot parseStackPattern(IBreakpoint breakpoint) throws XUIParseException;


    /**
     * Generates the serialized stack pattern from the given model object.
     */
    public String generateStackPatternString(StackPatternRoot spModel);

    /*
     * Gets the stack frame importer for this language adapter.
     */
    public IStackFrameImporter getStackFrameImporter();
}
