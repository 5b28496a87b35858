/*
 * Shows a watchpoint's address, expression and byte count in the Eclipse properties view. Each
 * getter casts the wrapped fBreakpoint to Watchpoint and reads the value from it.
 * getPropertyDescriptors adds three descriptors after those of the superclass. getPropertyValue
 * asks the superclass first and handles the three keys only when it gets null. A
 * NullPointerException or CoreException gives an empty array or null rather than being thrown.
 */
package com.ibm.debug.pdt.breakpoints;

import com.ibm.debug.internal.pdt.PICLDebugTarget;
import com.ibm.debug.internal.pdt.PICLUtils;
import com.ibm.debug.pdt.internal.core.model.Watchpoint;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

//-----------------------------------
public class PICLWatchBreakpoint extends PICLEventBreakpoint
{
    protected static final String PREFIX = "picl_watch_BP.";

    // Property keys
    protected static final String ADDRESS = "picl_address_BP.address";
    /**
     * These keys do not use this class's PREFIX. Each key string is also the resource key for its
     * display name.
     */
    protected static final String BYTECOUNT = "picl_address_BP.bytecount";
    /**
     * This key is the shared resource key for the expression label, so the property name comes
     * from that entry.
     */
    protected static final String EXPRESSION = "debug_element.expression";

 
    //------------------------------------------------------------------------
    /**
     * Constructor for PICLWatchBreakpoint
     */
   //------------------------------------------------------------------------
    public PICLWatchBreakpoint( Watchpoint breakpoint, PICLDebugTarget target, IMarker marker)
    {
        super(breakpoint, target, marker);
    }

    //------------------------------------------------------------------------
    /**
     * Return the address associated with this breakpoint.
     */
   //------------------------------------------------------------------------
    public String getAddress() throws CoreException
    {
        // The constructor accepts only a Watchpoint and passes it to the superclass, and this cast
        // relies on fBreakpoint holding that object.
        Watchpoint bp = (Watchpoint)fBreakpoint;
        return bp.getAddress();
    }

    //------------------------------------------------------------------------
    /**
     * Return the byte count associated with this breakpoint.
     */
   //------------------------------------------------------------------------
    public int getByteCount() throws CoreException
    {
        Watchpoint bp = (Watchpoint)fBreakpoint;
        return bp.getByteCount();
    }

    //------------------------------------------------------------------------
    /**
     * Return the expression associated with this breakpoint.
     */
   //------------------------------------------------------------------------
    public String getExpression() throws CoreException
    {
        Watchpoint bp = (Watchpoint)fBreakpoint;
        return bp.getExpression();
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
        // A NullPointerException anywhere here, including in the superclass call or a resource
        // lookup, gives an empty array, which drops the inherited descriptors as well.
        try
        {
            IPropertyDescriptor[] eventProps = super.getPropertyDescriptors();
            IPropertyDescriptor[] addressProps;

            int i;

            PropertyDescriptor pdAddress,
                               pdExpression,
                               pdByteCount;

            int l = 0;

            if (eventProps != null)
            {
               l = eventProps.length;
               // Example: if the superclass returns 4 descriptors, this array has 7 slots. Slots 0
               // to 3 hold the copies and slots 4 to 6 get the address, expression and byte count.
               addressProps = new PropertyDescriptor[l+3];

               for (i = 0; i < l; i++)
               {
                  // Every inherited descriptor must be a PropertyDescriptor. Any other type throws
                  // a ClassCastException, which is not caught here.
                  addressProps[i] = (PropertyDescriptor)eventProps[i];
               }
            }
            else
            {
               // With no inherited descriptors, l stays 0, so the three new descriptors fill slots
               // 0 to 2.
               addressProps = new PropertyDescriptor[3];
            }

            // Add address breakpoint specific properties here:
            // Add new property; add item to resource file, too
            // These pds need a category and a description

            pdAddress = new PropertyDescriptor(ADDRESS, PICLUtils.getResourceString(ADDRESS));   

            // This is the same "1 " category string the other breakpoint classes use, so these
            // rows group with the general breakpoint properties.
            pdAddress.setCategory("1 " + PICLUtils.getResourceString("debug_element.breakpoint"));

            // The array order is address, expression, byte count.
            addressProps[l + 0] = pdAddress;                                                                            

            pdExpression = new PropertyDescriptor(EXPRESSION, PICLUtils.getResourceString(EXPRESSION));   

            pdExpression.setCategory("1 " + PICLUtils.getResourceString("debug_element.breakpoint"));

            addressProps[l + 1] = pdExpression;                                                                            

            pdByteCount = new PropertyDescriptor(BYTECOUNT, PICLUtils.getResourceString(BYTECOUNT));   

            pdByteCount.setCategory("1 " + PICLUtils.getResourceString("debug_element.breakpoint"));

            addressProps[l + 2] = pdByteCount;                                                                            

            return addressProps;
        }
        catch (NullPointerException npe)
        {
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
            // A non-null value from the superclass wins, so the watch keys below are read only for
            // keys the superclass leaves unanswered.
            Object value = super.getPropertyValue(key);

            // Look for breakpoint specific properties here
            if (value == null)
            {
                // A null key throws a NullPointerException here, and the catch below turns it into
                // a null result.
                if (key.equals(BYTECOUNT))
                {
                    final int byteCount = getByteCount();
                    // Example: a byte count of 0 or -4 shows the localized "auto" text, while 8
                    // shows the string "8".
                    if (byteCount <= 0)
                    {
                        value = PICLUtils.getResourceString("picl_watch_BP.auto");
                    }
                    else
                    {
                        value = Integer.toString(byteCount);
                    }
                }
                else if (key.equals(ADDRESS))
                {
                    value = getAddress();
                }
                else if (key.equals(EXPRESSION))
                {
                    value = getExpression();
                }
            }

            // The result is the superclass value, one of the three watch values, or null for any
            // other key.
            return value;
        }
        catch (CoreException ce)
        {
            // A CoreException from any of the three getters gives null for the property instead of
            // being thrown to the properties view.
            return null;
        }
        catch (NullPointerException npe)
        {
            return null;
        }
    }
}
