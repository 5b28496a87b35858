/*
 * Decides, when a breakpoint is hit, whether the thread should suspend. It reads the stack pattern
 * stored on the breakpoint, parses it into a StackPatternRoot and runs one shared
 * StackPatternMatcher against the thread's frames. Subclasses supply the condition evaluator and
 * the enabled check from the adapter interface.
 */
package com.ibm.debug.breakpoints.stackpattern;

import com.ibm.debug.xmlui.api.XUIParseException;

import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IThread;

public abstract class AbstractStackPatternLanguageAdapter implements IStackPatternLanguageAdapter {

    /**
     * Results of breakpointHit; DONT_CARE is returned whenever the pattern is disabled, absent,
     * unparsable or could not be evaluated.
     */
    public static final int SUSPEND = 1;
    public static final int DONT_SUSPEND = 2;
    public static final int DONT_CARE = 4;

    private String fModel;
    private StackPatternMatcher fPatternMatcher = null;

    public AbstractStackPatternLanguageAdapter()
    {
    }

    public void setModel(String model) {
        this.fModel = model;
    }

    public String getModel() {
        return fModel;
    }

    /**
     * Created on first use and then reused; synchronized so concurrent breakpoint hits share one
     * matcher built from getConditionEvaluator().
     */
    private synchronized StackPatternMatcher getStackPatternMatcher() {
        if (fPatternMatcher == null)
        {
            fPatternMatcher = new StackPatternMatcher(getConditionEvaluator());
        }
        return fPatternMatcher;
    }

    public int breakpointHit(IThread thread, IBreakpoint breakpoint)
    {
        if (isStackPatternEnabled(breakpoint))
        {
            StackPatternRoot root = null;
            try
            {
                root = StackPatternUtils.parseStackPattern(breakpoint);
                if (root != null)
                {
                    root.setLanguageAdapter(this);
                }
            }
            catch (XUIParseException ex)
            {
                ex.printStackTrace();
                return DONT_CARE;
            }

            // A null root means the stored pattern text was empty, which falls through to
            // DONT_CARE.
            if (root != null)
            {
                try
                {
                    if (!getStackPatternMatcher().match(thread, root))
                    {
                        return DONT_SUSPEND;
                    }
                    return SUSPEND;
                }
                catch (StackPatternEvaluationException e)
                {
                    return DONT_CARE;
                }
            }
        }
        return DONT_CARE;
    }

}
