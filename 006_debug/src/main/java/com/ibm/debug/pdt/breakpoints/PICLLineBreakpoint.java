package com.ibm.debug.pdt.breakpoints;

import com.ibm.debug.internal.pdt.PICLDebugPlugin;
import com.ibm.debug.internal.pdt.PICLDebugTarget;
import com.ibm.debug.internal.pdt.PICLUtils;
import com.ibm.debug.pdt.internal.core.model.LineBreakpoint;
import com.ibm.debug.pdt.internal.core.model.Location;

import java.io.IOException;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.model.ILineBreakpoint;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

// ----------------------------------------
public class PICLLineBreakpoint extends PICLLocationBreakpoint
                                implements ILineBreakpoint
{
   /**
    * This hides the superclass PREFIX, so LINE is "picl_line_BP.line". It doubles as the resource
    * key for its label.
    */
   protected static final String PREFIX = "picl_line_BP.";

   // Property keys
   protected static final String LINE = PREFIX + "line";

   /**
    * Constructor for PICLLineBreakpoint
    */
    public PICLLineBreakpoint( LineBreakpoint breakpoint,
                               PICLDebugTarget target,
                               IMarker marker)
    {
        super(breakpoint, target, marker, (Image)null);
    }

    //------------------------------------------------------------------------
    /**
     * Constructor for PICLLineBreakpoint with an image.
     */
   //------------------------------------------------------------------------
    PICLLineBreakpoint( LineBreakpoint breakpoint,
                        PICLDebugTarget target,
                        IMarker marker,
                        Image image)
    {
        // This is package-private so that classes in this package can supply an image.
        super(breakpoint, target, marker, image);
    }

    //------------------------------------------------------------------------
    /**
     * Character positions are not tracked for this breakpoint.
     */
   //------------------------------------------------------------------------
    public int getCharEnd() throws CoreException
    {
        // -1 from both character methods means no character range is available; only the line
        // number is reported.
        return -1;
    }
    public int getCharStart() throws CoreException
    {
        return -1;
    }

    //------------------------------------------------------------------------
    /**
     * Return the line number associated with this breakpoint.
     */
   //------------------------------------------------------------------------
    public int getLineNumber() throws CoreException
    {
        PICLDebugTarget target;
        int lineNumber = 0;

        try
        {
            LineBreakpoint bp = (LineBreakpoint)fBreakpoint;
    
            // Deferred breakpoints are answered from this breakpoint's own engine source view.
            // This runs before the current-target check, so they get a line even with no current
            // target.
            if (bp.isDeferred())
            {
                return bp.getDeferredBreakpointLineNumber(getDebugTarget().getDebugEngine().getSourceViewInformation());
            }

            // Non-deferred lookups use the plugin's current debug target, which need not be
            // getDebugTarget(). Statement support is judged on that target.
            target = PICLDebugPlugin.getCurrentDebugTarget();
    
            if (target == null || target.isTerminated())
            {
              // 0 means no line is known. It is also the result when the lookups below fail.
              return 0;
            }
    
            // Use the statement number when the target supports statement breakpoints
            if (target.supportsStatementBreakpoints() &&
                statementNumber((LineBreakpoint)fBreakpoint) != 0)
            {
                lineNumber = statementNumber((LineBreakpoint)fBreakpoint);
            }
            else
            {
                // This path is reached when statements are unsupported or the statement number is
                // 0, which counts as unset.
                Location loc = null;

                // Try the breakpoint's own view first
                // getLocation returns null for null view information, so this needs no
                // separate null check.
                loc = getLocation(bp.getViewInformation());
               
                if (loc != null)
                {
                    lineNumber = loc.getLineNumber();
                }
                else
                {
                    // This falls back to the first engine view that supports this breakpoint. If
                    // it yields nothing, the NPE is caught below and 0 is returned.
                    loc = getLocation(getViewInformation()); // May throw NPE if we don't know file
                    lineNumber = loc.getLineNumber();
                }
            }
        }
        catch (NullPointerException npe)
        {
        }

        return lineNumber;
    }

    //------------------------------------------------------------------------
    /**
     * Return the file name associated with this breakpoint.
     */
   //------------------------------------------------------------------------
    public String getFileName() throws CoreException
    {
        // The cast assumes fBreakpoint holds the LineBreakpoint given to the constructor.
        LineBreakpoint bp = (LineBreakpoint)fBreakpoint;
        return bp.getFileName();
    }

    //----------------- Implementation of IPropertySource ---------------------
    // Get property descriptors and values for the properties view

    //------------------------------------------------------------------------
    /**
     * Return the set of IPropertyDescriptors for the Breakpoint Properties View.
     */
   //------------------------------------------------------------------------
    public IPropertyDescriptor[] getPropertyDescriptors()
    {
        try
        {
            // Location descriptors come first and LINE is appended at index l. For example, 5
            // inherited descriptors give 6 entries with LINE at index 5.
            IPropertyDescriptor[] locationProps = super.getPropertyDescriptors();
            IPropertyDescriptor[] lineProps;

            int i;

            PropertyDescriptor pdLine;

            int l = 0;

            // A null from the superclass is treated as empty, so the result holds LINE alone.
            if (locationProps != null)
            {
               l = locationProps.length;
               lineProps = new PropertyDescriptor[l+1];

               for (i = 0; i < l; i++)
               {
                  lineProps[i] = (PropertyDescriptor)locationProps[i];
               }
            }
            else
            {
               lineProps = new PropertyDescriptor[1];
            }

            // Add line breakpoint specific properties here:
            // Add new property; add item to resource file, too
            // These pds need a category and a description

            pdLine = new PropertyDescriptor(LINE, PICLUtils.getResourceString(LINE));   

            // The "1 " prefix keeps LINE in the same category as the other breakpoint properties.
            pdLine.setCategory("1 " + PICLUtils.getResourceString("debug_element.breakpoint"));

            lineProps[l + 0] = pdLine;                                                                            

            return lineProps;
        }
        catch (NullPointerException npe)
        {
            // An NPE drops all descriptors, including the inherited ones.
            return new IPropertyDescriptor[0];
        }
    }

    //------------------------------------------------------------------------
    /**
     * Return the property value for the given property key.  The key is one of the key strings or Ids
     * returned by the IPropertyDescriptors.
     */
   //------------------------------------------------------------------------
    public Object getPropertyValue(Object key)
    {
        try
        {
            // The superclass answers its own keys first. LINE is only consulted when it returns
            // null.
            Object value = super.getPropertyValue(key);

            // Look for breakpoint specific properties here
            if (value == null)
            {
                if (key.equals(LINE))
                {
                    try
                    {
                        // The line is boxed as an Integer, and 0 is shown when no line is found. A
                        // CoreException leaves the value null.
                        value = new Integer(getLineNumber());
                    }
                    catch (CoreException ce)
                    {
                    }
                }
            }

            return value;
        }
        catch (NullPointerException npe)
        {
            // A null key or any other NPE yields null.
            return null;
        }
    }

    /**
     * @return the statement number of the breakpoint, or 0 if it has none or it is no number
     */
    private static int statementNumber(LineBreakpoint bkp)
    {
        String stmt = bkp.getStatementNumber();
        if (stmt == null)
            return 0;
        try
        {
            return Integer.parseInt(stmt.trim());
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }
}
