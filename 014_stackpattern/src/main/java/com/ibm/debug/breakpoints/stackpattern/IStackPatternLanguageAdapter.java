/*
 * Contract for a per-debug-model plug-in: it names its model, supplies the schema, property page
 * and condition evaluator, and reads and writes the stack pattern and its enabled flag on a
 * breakpoint.
 */
package com.ibm.debug.breakpoints.stackpattern;

import java.net.URL;

import org.eclipse.debug.core.model.IBreakpoint;

public interface IStackPatternLanguageAdapter
{
    URL getSchemaURL();

    void setModel(String model);

    String getModel();

    String getPropertyPageID();

    IStackPatternConditionEvaluator getConditionEvaluator();

    boolean isStackPatternEnabled(IBreakpoint breakpoint);

    void setStackPatternEnabled(IBreakpoint breakpoint, boolean val);

    String getStackPatternAttribute(IBreakpoint breakpoint);

    void setStackPatternAttribute(IBreakpoint breakpoint, String patterString);

    IStackFrameImporter getStackFrameImporter();
    
}
