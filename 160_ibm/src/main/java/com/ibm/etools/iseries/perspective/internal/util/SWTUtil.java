/*
 * Static helpers that create SWT widgets in a parent Composite and give each a GridData, so the
 * parent is expected to use a GridLayout. Each method builds the widget, sets its style and text,
 * picks span, alignment and grab values, and usually returns the widget so the caller can keep a
 * handle. The composite builders install their own GridLayout, so the other helpers can then add
 * children to them. Callers pass numColumns equal to the parent's column count when a widget
 * should take a whole row. createInfoLabel and addInfoLabel are built from the other helpers.
 */
package com.ibm.etools.iseries.perspective.internal.util;

import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Custom SWT widget generation Helper class. 
 */
public class SWTUtil 
{
	
    public static final String Copyright =
    "(C) Copyright IBM Corp. 2002, 2003.  All Rights Reserved.";

	public static Composite createComposite(Composite parent, int numColumns) 
	{
		// SWT.NULL is zero, so the composite gets no style bits.
		Composite composite = new Composite(parent, SWT.NULL);
	    
	    GridLayout layout = new GridLayout();
	    layout.numColumns = numColumns;
	    composite.setLayout(layout);
	    
	    // Fills and grabs width but not height, so the composite stretches across the parent and
	    // keeps its preferred height.
	    GridData data = new GridData();
	    data.verticalAlignment = GridData.FILL;
	    data.horizontalAlignment = GridData.FILL;
	    data.grabExcessHorizontalSpace = true;
	    composite.setLayoutData(data);
	    return composite;
	}

	public static Composite createSkeletonComposite(Composite parent, int numColumns) 
	{
		Composite composite = new Composite(parent, SWT.NULL);
	    
	    GridLayout layout = new GridLayout();
	    layout.numColumns = numColumns;
	    // Zero margins make a nested skeleton composite line up with its parent's edges instead of
	    // being indented.
	    layout.marginHeight=0;
	    layout.marginWidth=0;
	    composite.setLayout(layout);
	    
	    // FILL_BOTH fills the cell and grabs extra space in both directions.
	    composite.setLayoutData(new GridData(GridData.FILL_BOTH));
	    
	    return composite;
	}
	  
	public static Label createLabel(Composite parent, String text) 
	{
	    Label label = new Label(parent, SWT.LEFT);
	    label.setText(text);
	    // Fills the cell horizontally, aligns to the top, and grabs extra width only.
	    GridData data = new GridData(GridData.FILL, GridData.BEGINNING, true, false);
	    label.setLayoutData(data);
	    return label;
	}

	  
	public static Label createLabel(Composite parent, String text,
		                                           int numColumns) 
	{
	    Label label = new Label(parent, SWT.LEFT);
	    label.setText(text);
	    GridData data = new GridData(GridData.FILL, GridData.BEGINNING, true, false);
	    // For example, numColumns 3 in a three-column layout makes the label take a whole row.
	    data.horizontalSpan = numColumns;
	    label.setLayoutData(data);
	    return label;
	}
	  
	public static Text createTextField(Composite parent) 
	{
		// Zero means "leave the default" in the three-argument version, so the field spans one
		// cell with no width hint.
		return createTextField(parent, 0, 0);
	}
	  
	public static Text createTextField(Composite parent, int numColumns) 
	{
		return createTextField(parent, numColumns, 0);
	}
	  
	public static Text createTextField(Composite parent, int numColumns, int widthHint) 
	{
	    Text text = new Text(parent, SWT.SINGLE | SWT.BORDER);
	    GridData data = new GridData(GridData.FILL, GridData.BEGINNING, true, false);
	    // Zero is the "unset" value: createTextField(parent, 2, 0) sets a span of 2 and leaves
	    // widthHint at its default.
	    if (numColumns != 0)
	    {
	    	data.horizontalSpan = numColumns;
	    }
	    if (widthHint != 0)
	    {
	    	data.widthHint = widthHint;
	    }
	    text.setLayoutData(data);
	    return text;
	}
	  
	  public static Button createRadioButton(Composite parent, String label) 
	  {
	    Button button = new Button(parent, SWT.RADIO | SWT.LEFT);
	    button.setText(label);
	    // A plain GridData puts the radio button in one cell at its preferred size.
	    GridData data = new GridData();
	    button.setLayoutData(data);
	    
	    return button;
	  }

    public static Button createPushButton(Composite parent, String label) 
	{
    	Button button = new Button(parent, SWT.PUSH);
    	button.setText(label);
		GridData data = new GridData();
		// Fills the cell width without grabbing, so the button widens to its column's width but
		// takes no extra space.
		data.horizontalAlignment = GridData.FILL;
		button.setLayoutData(data);
		return button;
	}
    
    /**
     * Use this method to fill in a grid cell with an empty label.
     */
    public static void tabForward(Composite parent)
    {
		// An empty label takes exactly one cell, so the next widget moves on to the next column.
		Label vfiller = new Label(parent, SWT.LEFT);
		GridData gridData = new GridData();
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.BEGINNING;
		gridData.grabExcessHorizontalSpace = false;
		gridData.verticalAlignment = 2;
		gridData.grabExcessVerticalSpace = false;
		vfiller.setLayoutData(gridData);
    }
    
    
    public static Button createCheckBox(Composite group, String label, int numColumns) 
    {
      Button button = new Button(group, SWT.CHECK | SWT.RIGHT);
      button.setText(label);
      GridData buttonData = new GridData();
      // The span lets a check box take a whole row, followed by nothing else on that row.
      buttonData.horizontalSpan = numColumns;
      button.setLayoutData(buttonData);
      return button;
    }
    
	public static void forceSpace(Composite parent, int numColumns)
	{
	    // An empty label spanning numColumns cells leaves a blank row when numColumns matches the
	    // parent's column count.
	    Label label = new Label(parent, SWT.NULL);
	    GridData data = new GridData();
	    data.horizontalAlignment = GridData.FILL;
	    data.verticalAlignment = GridData.BEGINNING;
	    data.horizontalSpan = numColumns;
	    label.setLayoutData(data);
	}
    
    public static Label createSeparator(Composite parent, int numColumns) 
    {
        // Spans numColumns cells and grabs width, so the separator line runs across the full row.
        Label label = new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL);
        GridData data = new GridData();
        data.horizontalAlignment = GridData.FILL;
        data.grabExcessHorizontalSpace = true;
        data.verticalAlignment = 2;
        data.grabExcessVerticalSpace = false;
        data.horizontalSpan = numColumns;
        label.setLayoutData(data);
        return label;
    }
    
    /**
     * Returns the current system color associated with the ID
     * 
     * swtColorId is one of 
     *    SWT.COLOR_WHITE, SWT.COLOR_BLACK, SWT.COLOR_RED, SWT.COLOR_DARK_RED, SWT.COLOR_GREEN,
     *    SWT.COLOR_DARK_GREEN, SWT.COLOR_YELLOW, SWT.COLOR_DARK_YELLOW, SWT.COLOR_BLUE,
     *    SWT.COLOR_DARK_BLUE, SWT.COLOR_MAGENTA, SWT.COLOR_DARK_MAGENTA, SWT.COLOR_CYAN,
     *    SWT.COLOR_DARK_CYAN, SWT.COLOR_GRAY, SWT.COLOR_DARK_GRAY, SWT.COLOR_WIDGET_DARK_SHADOW,
     *    SWT.COLOR_WIDGET_NORMAL_SHADOW, SWT.COLOR_WIDGET_LIGHT_SHADOW, SWT.COLOR_WIDGET_HIGHLIGHT_SHADOW,
     *    SWT.COLOR_WIDGET_BACKGROUND, SWT.COLOR_WIDGET_BORDER, SWT.COLOR_WIDGET_FOREGROUND,
     *    SWT.COLOR_LIST_FOREGROUND, SWT.COLOR_LIST_BACKGROUND, SWT.COLOR_LIST_SELECTION,
     * or  
     *    SWT.COLOR_LIST_SELECTION_TEXT
     * 
     * Remember: Do NOT dispose of the resulting color.
     */
    public static Color getSystemColor(int swtColorId)
    {
        	// getCurrent returns null when called off a UI thread, so the default display is used
        	// in that case.
        	Display display = Display.getCurrent();
        	if (display == null) 
        	{
        		display = Display.getDefault();
        	}
            return display.getSystemColor(swtColorId);
    }
    
    public static Combo createCombo(Composite parent, boolean readonly) 
    {
        Combo combo = null;
        // READ_ONLY restricts the user to picking list entries; without it they can also type free
        // text.
        if (readonly) 
        {
          combo = new Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
        }
        else 
        {
          combo = new Combo(parent, SWT.DROP_DOWN);
        }
        GridData data = new GridData();
        data.horizontalAlignment = GridData.FILL;
        data.grabExcessHorizontalSpace = true;
        combo.setLayoutData(data);
        return combo;
      }
    
    /**
     * Create an (optional) inner composite and add an information text to it
     * using <code>SystemWidgetHelpers.createVerbiage</code>.
     */
    public static void addInfoLabel(Composite parent, String text, int numColumns, int infoLabelWidth, boolean inInnerComposite)
    {
        // Without an inner composite, the text goes straight into the parent's grid.
        Composite infoLabelComposite = parent;
        if (inInnerComposite)
        {
            // The inner composite spans numColumns cells and has numColumns columns of its own.
            infoLabelComposite = createVerticalComposite(parent,numColumns);
        }
        
		SystemWidgetHelpers.createVerbiage(infoLabelComposite,text,numColumns,false,infoLabelWidth);
    }
    
    /**
     * Creation of a composite that uses vertical space. Use for option panes.
     */
	public static Composite createVerticalComposite(Composite parent, int numColumns) 
	{
		Composite composite = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		layout.numColumns = numColumns;
		composite.setLayout(layout);
		GridData data = new GridData();
		// Grabbing both ways lets an option pane take up whatever space its siblings leave.
		data.horizontalSpan = numColumns;
		data.verticalAlignment = GridData.FILL;
		data.horizontalAlignment = GridData.FILL;
		data.grabExcessVerticalSpace = true;
		data.grabExcessHorizontalSpace = true;
		composite.setLayoutData(data);
		return composite;
	}
    
	
	
	/**
	 * Creates an information label separated by blank space and a single-pixel
	 * horizontal separator. It's intended for the common "helpful hint" that gets 
	 * attached to a dialog or page.
	 */
	public static Label createInfoLabel(Composite parent, String text, int numColumns, int infoLabelWidth)
	{
		// Widgets fill the grid in creation order, so the blank row, separator and label appear in
		// that order.
		SWTUtil.forceSpace(parent, numColumns); //blank row
		SWTUtil.createSeparator(parent, numColumns); //separator row
		// With SWT.WRAP and the widthHint below, long text wraps at infoLabelWidth instead of
		// widening the dialog.
		Label infoLabel = new Label(parent, SWT.WRAP);
		infoLabel.setText(text);
		GridData gridData= new GridData();
		gridData.horizontalSpan = numColumns;
		gridData.widthHint = infoLabelWidth;
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		infoLabel.setLayoutData(gridData);
		return infoLabel;
	}
	
}
