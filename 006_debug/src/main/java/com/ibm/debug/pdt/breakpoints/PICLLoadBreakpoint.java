package com.ibm.debug.pdt.breakpoints;

import com.ibm.debug.internal.pdt.PICLDebugTarget;
import com.ibm.debug.internal.pdt.PICLUtils;
import com.ibm.debug.pdt.internal.core.model.ModuleLoadBreakpoint;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

//-------------------------------------
public class PICLLoadBreakpoint extends PICLEventBreakpoint
{
   /**
    * MODULE here is "picl_load_BP.module". This is separate from PICLLocationBreakpoint's
    * "picl_location_BP.module", so it has its own resource string.
    */
   protected static final String PREFIX = "picl_load_BP.";

   // Property keys
   protected static final String MODULE = PREFIX + "module";

    //------------------------------------------------------------------------
    /**
     * Constructor for PICLLoadBreakpoint
     */
   //------------------------------------------------------------------------
    public PICLLoadBreakpoint(ModuleLoadBreakpoint breakpoint, PICLDebugTarget target, IMarker marker)
    {
        // No image is passed for load breakpoints.
        super(breakpoint, target, marker);
    }

    //------------------------------------------------------------------------
    /**
     * Return the name of the module associated with this breakpoint.
     */
   //------------------------------------------------------------------------
    public String getModuleName() throws CoreException
    {
        // The cast assumes fBreakpoint holds the ModuleLoadBreakpoint given to the constructor.
        ModuleLoadBreakpoint mb = (ModuleLoadBreakpoint)fBreakpoint;
        return mb.getModuleName();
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
            // PICLEventBreakpoint adds no descriptors, so these are PICLBreakpoint's. MODULE is
            // appended at index l.
            IPropertyDescriptor[] eventProps = super.getPropertyDescriptors();
            IPropertyDescriptor[] loadProps;

            int i;

            PropertyDescriptor pdModule;

            int l = 0;

            // A null from the superclass is treated as empty, so the result holds MODULE alone.
            if (eventProps != null)
            {
               l = eventProps.length;
               loadProps = new PropertyDescriptor[l+1];

               for (i = 0; i < l; i++)
               {
                  loadProps[i] = (PropertyDescriptor)eventProps[i];
               }
            }
            else
            {
               loadProps = new PropertyDescriptor[1];
            }

            // Add load breakpoint specific properties here:
            // Add new property; add item to resource file, too
            // These pds need a category and a description

            pdModule = new PropertyDescriptor(MODULE, PICLUtils.getResourceString(MODULE));   

            // The "1 " prefix keeps MODULE in the same category as the inherited breakpoint
            // properties.
            pdModule.setCategory("1 " + PICLUtils.getResourceString("debug_element.breakpoint"));

            loadProps[l + 0] = pdModule;                                                                            

            return loadProps;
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
            // Inherited keys are resolved first. MODULE is only checked on a null result, and a
            // null key ends in the NPE catch.
            Object value = super.getPropertyValue(key);


            // Look for breakpoint specific properties here
            if (value == null)
            {
                if (key.equals(MODULE))
                {
                    try
                    {
                        // A CoreException leaves value null, so the property shows as empty.
                        value = getModuleName();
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
