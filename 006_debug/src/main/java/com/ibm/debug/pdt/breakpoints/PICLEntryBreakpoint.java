package com.ibm.debug.pdt.breakpoints;

import com.ibm.debug.internal.pdt.PICLDebugTarget;
import com.ibm.debug.internal.pdt.PICLUtils;
import com.ibm.debug.pdt.internal.core.model.EntryBreakpoint;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Entry breakpoint. It appends one FUNCTION property after the properties inherited from
 * PICLLocationBreakpoint.
 */
public class PICLEntryBreakpoint extends PICLLocationBreakpoint
{
   /**
    * This hides the superclass PREFIX, so FUNCTION is "picl_entry_BP.function". The same string is
    * also the resource key for its display name.
    */
   protected static final String PREFIX = "picl_entry_BP.";

   // Property keys
   protected static final String FUNCTION = PREFIX + "function";

   //------------------------------------------------------------------------
    /**
     * Constructor for PICLEntryBreakpoint
     */
   //------------------------------------------------------------------------
    public PICLEntryBreakpoint(EntryBreakpoint breakpoint,
                               PICLDebugTarget target,
                               IMarker marker)
    {
        // Entry breakpoints have no image of their own, so null goes to the superclass.
        super(breakpoint, target, marker, null);
    }

    //------------------------------------------------------------------------
    /**
     * Return the name of the function associated with this breakpoint.
     */
   //------------------------------------------------------------------------    
    public String getFunctionName() throws CoreException
    {
        // The cast assumes fBreakpoint holds an EntryBreakpoint, which is what the constructor
        // takes. Any other type throws ClassCastException.
        EntryBreakpoint bp = (EntryBreakpoint)fBreakpoint;
        return bp.getFunctionName();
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
            // Inherited descriptors keep their indices and the function descriptor is appended at
            // index l. For example, 5 inherited descriptors give an array of 6 with the function
            // at index 5.
            IPropertyDescriptor[] locationProps = super.getPropertyDescriptors();
            IPropertyDescriptor[] entryProps;

            int i;

            PropertyDescriptor pdFunction;

            int l = 0;

            // A null from the superclass counts as empty, so the result then holds only the
            // function descriptor.
            if (locationProps != null)
            {
               l = locationProps.length;
               entryProps = new PropertyDescriptor[l+1];

               for (i = 0; i < l; i++)
               {
                  // Every inherited descriptor must be a PropertyDescriptor, since the target
                  // array has that element type.
                  entryProps[i] = (PropertyDescriptor)locationProps[i];
               }
            }
            else
            {
               entryProps = new PropertyDescriptor[1];
            }

            // Add entry breakpoint specific properties here:
            // Add new property; add item to resource file, too
            // These pds need a category and a description

            pdFunction = new PropertyDescriptor(FUNCTION, PICLUtils.getResourceString(FUNCTION));   

            // The leading "1 " matches the category the inherited breakpoint properties use, so
            // all of them group together.
            pdFunction.setCategory("1 " + PICLUtils.getResourceString("debug_element.breakpoint"));

            entryProps[l + 0] = pdFunction;                                                                            

            return entryProps;
        }
        catch (NullPointerException npe)
        {
            // An NPE anywhere above, including inside the superclass, drops every descriptor, not
            // just the function one.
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
            // Superclass keys are resolved first. FUNCTION is only checked when the superclass
            // returns null.
            Object value = super.getPropertyValue(key);

            // Look for breakpoint specific properties here:
            if (value == null)
            {
                // A null key throws NPE here, and the catch below turns it into null.
                if (key.equals(FUNCTION))
                {
                    try
                    {
                        // A CoreException leaves value null, so the property shows as empty.
                        value = getFunctionName();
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
            return null;
        }
    }
}
