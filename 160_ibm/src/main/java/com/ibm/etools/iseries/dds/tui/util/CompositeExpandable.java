package com.ibm.etools.iseries.dds.tui.util;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.ExpandableComposite;

/** 
 * An Expandable composite that allows an optional tool tip for the toggle button.<br>
 */

public class CompositeExpandable extends ExpandableComposite { 
	
	public static final String copyright = "(c) Copyright IBM Corporation 2005, 2009."; //$NON-NLS-1$
	
	/** 
	 * Create an expandable composite.
	 */
	public CompositeExpandable(Composite parent, int style, int iExpansionStyle) {
		super(parent, style, iExpansionStyle);
	}
	
    @Override
    public void setToolTipText(String strTooltip) 
    {
    	super.setToolTipText(strTooltip);
    	// In addition to defining the default (superclass behavior), also expose the tooltip 
    	// for the text label.
        if (textLabel != null && !textLabel.isDisposed())
        {
            // textLabel may be absent for some expansion styles, or already disposed.
            textLabel.setToolTipText(strTooltip);        	
        }
    }
        

    /**
     * Sets the tooltip text for the toggle button.
     * @param strTooltip
     */
    public void setToggleToolTipText(String strTooltip)
    {
        // With no toggle style there is no toggle, and the tooltip is then silently dropped.
        if (toggle != null && !toggle.isDisposed())
        {
            toggle.setToolTipText(strTooltip);        	
        }
    }

}
