package com.ibm.debug.pdt.breakpoints;

import com.ibm.debug.pdt.internal.core.model.EngineConnectionException;
import com.ibm.debug.internal.pdt.PICLDebugTarget;
import com.ibm.debug.internal.pdt.PICLUtils;
import com.ibm.debug.pdt.internal.core.model.Location;
import com.ibm.debug.pdt.internal.core.model.LocationBreakpoint;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.core.model.ViewInformation;

import java.io.IOException;

import org.eclipse.core.resources.IMarker;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

//--------------------------
public abstract class PICLLocationBreakpoint extends PICLBreakpoint
{
   /**
    * Subclasses hide PREFIX with their own, but the keys here are built from this one. They stay
    * "picl_location_BP.*" in every subclass.
    */
   protected static final String PREFIX = "picl_location_BP.";

   // Property keys
   protected static final String MODULE = PREFIX + "module";
   protected static final String COMP_UNIT = PREFIX + "comp_unit";
   protected static final String SOURCE = PREFIX + "source";
   protected static final String STATUS = PREFIX + "status";
   protected static final String COND_EXP = PREFIX + "cond_exp";

   // Property values
   protected static final String DEFERRED = PREFIX + "deferred";
   /**
    * DEFERRED and ACTIVE are resource keys for the status text, not property keys.
    */
   protected static final String ACTIVE = PREFIX + "active";

    //------------------------------------------------------------------------
    /**
     * Constructor for PICLLocationBreakpoint
     */
   //------------------------------------------------------------------------
    public PICLLocationBreakpoint(LocationBreakpoint breakpoint,
                                  PICLDebugTarget target,
                                  IMarker marker,
                                  Image image)
    {
        // The image may be null; event and entry breakpoints pass none.
        super(breakpoint, target, marker, image);
    }

    //------------------------------------------------------------------------
    /**
     * Return the location of this breakpoint within the given view, or null if
     * the view is null or the location cannot be read.
     */
   //------------------------------------------------------------------------
    public Location getLocation(ViewInformation viewInformation)
    {
        // A null view returns null at once. supportsView and engineHasView both report false
        // through this.
        if (viewInformation == null) return null;

        return ((LocationBreakpoint)fBreakpoint).getLocationWithinView(viewInformation);
    }

    //------------------------------------------------------------------------
    /**
     * Return true if this breakpoint has a location in the given view and the
     * file of that location verifies; false otherwise.
     */
   //------------------------------------------------------------------------
    public boolean engineHasView(ViewInformation viewInformation)
    {

        // This is true only when a location exists, its file is non-null, and verify() succeeds.
        // A lost engine connection during verify gives false.
        Location location = getLocation(viewInformation);
        if (location == null) return false;

        if (location.getViewFile() == null) return false;

        try
        {
            return location.getViewFile().verify();
        }
        catch (EngineConnectionException e)
        {
            return false;
        }
    }


    //------------------------------------------------------------------------
    /**
     * Return true if this breakpoint supports the specified view information.
     */
   //------------------------------------------------------------------------
    public boolean supportsView(ViewInformation viewInformation)
    {
        // A true result guarantees getLocation returns non-null for the same view;
        // getViewInformation relies on this.
        return getLocation(viewInformation) != null;
    }

    //------------------------------------------------------------------------
    /**
     * Return the view information of the first engine view supported by this
     * breakpoint, as the view of the file of its location there.
     * Return null if no supported view is found.
     */
   //------------------------------------------------------------------------
    public ViewInformation getViewInformation()
    {
        // The debug target must be non-null here. An NPE is not caught in this method.
        PICLDebugTarget target = getDebugTarget();

        // The first supported view in the engine's order wins.
        ViewInformation[] supportedViews = target.getDebugEngine().supportedViews();

        for (int i = 0; i < supportedViews.length; i++)
        {
            if (supportsView(supportedViews[i]))
            {
                // Found data
                Location location = getLocation(supportedViews[i]);
                ViewFile tempFile = location.getViewFile();

                return tempFile.getView().getViewInformation();
            }
        }
        return null; // Caller must handle this since breakpoint did not find valid data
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
            // Base descriptors come first, then the five location descriptors at l..l+4. For
            // example, 2 base descriptors give 7 entries with status at index 6.
            IPropertyDescriptor[] baseProps = super.getPropertyDescriptors();
            IPropertyDescriptor[] locationProps;

            int i;

            PropertyDescriptor pdModule,
				               pdCompilationUnit,
				               pdStatus,
				               pdSource,
				               pdCondExp;

            int l = 0;

            if (baseProps != null)
            {
               l = baseProps.length;
               // The 5 must match the number of descriptors appended below. Adding a property
               // means raising both this size and the one in the null branch.
               locationProps = new PropertyDescriptor[l+5];

               for (i = 0; i < l; i++)
               {
                  locationProps[i] = (PropertyDescriptor)baseProps[i];
               }
            }
            else
            {
               locationProps = new PropertyDescriptor[5];
            }

            // Add location breakpoint specific properties here:
            // Add new property; add item to resource file, too
            // These pds need a category and a description

            pdModule = new PropertyDescriptor(MODULE, PICLUtils.getResourceString(MODULE));   

            pdModule.setCategory("1 " + PICLUtils.getResourceString("debug_element.breakpoint"));

            locationProps[l + 0] = pdModule;                                                                            

            pdCompilationUnit = new PropertyDescriptor(COMP_UNIT, PICLUtils.getResourceString(COMP_UNIT));   

            pdCompilationUnit.setCategory("1 " + PICLUtils.getResourceString("debug_element.breakpoint"));

            locationProps[l + 1] = pdCompilationUnit;                                                                            

            pdSource = new PropertyDescriptor(SOURCE, PICLUtils.getResourceString(SOURCE));   

            pdSource.setCategory("1 " + PICLUtils.getResourceString("debug_element.breakpoint"));

            locationProps[l + 2] = pdSource;                                                                            

            pdCondExp = new PropertyDescriptor(COND_EXP, PICLUtils.getResourceString(COND_EXP));   

            // The conditional expression goes under its own "2 " category, apart from the "1 "
            // breakpoint category.
            pdCondExp.setCategory("2 " + PICLUtils.getResourceString("picl_BP.conditional"));

            locationProps[l + 3] = pdCondExp;                                                                            

            pdStatus = new PropertyDescriptor(STATUS, PICLUtils.getResourceString(STATUS));

            pdStatus.setCategory("1 " + PICLUtils.getResourceString("debug_element.breakpoint"));

            locationProps[l + 4] = pdStatus;                                                                            

            return locationProps;
        }
        catch (NullPointerException npe)
        {
            // An NPE drops all descriptors, including the base ones.
            return new PropertyDescriptor[0];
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
            // A non-null base value wins. Otherwise the keys below are tried in order.
            Object value = super.getPropertyValue(key);


            // Look for breakpoint specific properties here
            if (value != null)
            {
                return value;
            }
            // A null key throws NPE here, which is caught and returns null.
            if (key.equals(MODULE))
            {
                return ((LocationBreakpoint)fBreakpoint).getModuleName();
            }
            if (key.equals(COMP_UNIT))
            {
                return ((LocationBreakpoint)fBreakpoint).getPartName();
            }
            if (key.equals(SOURCE))
            {
                return ((LocationBreakpoint)fBreakpoint).getFileName();
            }
            if (key.equals(COND_EXP))
            {
                return ((LocationBreakpoint)fBreakpoint).getConditionalExpression();
            }
            if (key.equals(STATUS))
            {
                // The status text comes from the deferred flag and is looked up as a resource
                // string.
                if (fBreakpoint.isDeferred())
                {
                    return PICLUtils.getResourceString(DEFERRED);
                }
                else
                {
                    return PICLUtils.getResourceString(ACTIVE);
                }
            }
            // Unknown keys give null, which lets subclasses check their own keys next.
            return null;
        }
        catch (NullPointerException npe)
        {
            return null;
        }
    }

}
