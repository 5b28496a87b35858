/*
 * Lazily created singleton that maps breakpoint ids to comparators. On first use it reads every
 * contribution to this plug-in's breakpointComparator extension point. Each contribution's
 * breakpointId attribute becomes a key to a BreakpointComparator wrapping that contribution.
 * getComparator then looks the id up and returns null for ids that nothing contributed.
 */
package com.ibm.debug.team.client.ui.internal.base;

import com.ibm.debug.team.client.ui.IBreakpointComparator;

import java.util.Hashtable;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;

/**
 * 
 * Manages breakpoint comparators for team repository breakpoints vs.
 * breakpoint properties.
 * 
 */
public class BreakpointComparatorManager
{
    public static String EXT_POINT = "breakpointComparator"; //$NON-NLS-1$
    public static String ATTR_BREAKPOINT_ID        = "breakpointId"; //$NON-NLS-1$
    public static String ATTR_CLASS      = "class"; //$NON-NLS-1$
    public static String ATTR_ID            = "id"; //$NON-NLS-1$

    /**
     * Set by the first getManager call and reused afterwards, so contributions are read only once.
     */
    private static BreakpointComparatorManager DEFAULT;
    
    private Hashtable fComparators;
    
    public static BreakpointComparatorManager getManager()
    {
        if (DEFAULT == null)
        {
            DEFAULT = new BreakpointComparatorManager();
        }
        return DEFAULT;
    }

    /**
     * Only one manager per workbench
     */
    private BreakpointComparatorManager()
    {
        init();
    }

    public IBreakpointComparator getComparator(String id)
    {
        // A null id throws NullPointerException, because Hashtable rejects null keys.
        return (IBreakpointComparator) fComparators.get(id);
    }
    
    private void init()
    {
        fComparators = new Hashtable();

        IExtensionPoint extPoint = Platform.getExtensionRegistry().getExtensionPoint(
            "com.ibm.debug.team.client.ui", EXT_POINT); //$NON-NLS-1$
        // When the extension point cannot be found, the map stays empty and every lookup returns
        // null.
        if (extPoint != null)
        {
            IConfigurationElement[] infos = extPoint.getConfigurationElements();
            for (int i = 0; i < infos.length; i++)
            {
                IConfigurationElement info = infos[i];
                String id = this.getBreakpointId(info);
                // Contributions without a breakpointId are skipped, and when two share an id the
                // later one in the array replaces the earlier one.
                if (id != null)
                {
                    fComparators.put(id, new BreakpointComparator(info));
                }
            }
        }
    }
    
    private String getBreakpointId(IConfigurationElement info)
    {
        return info.getAttribute(ATTR_BREAKPOINT_ID);
    }
 
}
