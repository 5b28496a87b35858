/*
 * Wraps a single-selection SWT List in a zero-margin Composite so the whole list can collapse to
 * zero size inside a GridLayout. Visibility is derived rather than stored directly: a request to
 * show only succeeds when the list has items or onElemDialog is set, and disabling collapses it
 * unless onElemDialog is set. m_userModified and m_startingList record where the contents came
 * from: setItems and setStartingValue set the flag, refresh clears both, and isUserModified also
 * requires the list to be enabled.
 */
package com.ibm.etools.iseries.rse.util.clprompter;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.HelpListener;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Widget;

/**
 * Defines single select list of items
 */
class ClList
{
	public static final String Copyright = "(C) Copyright Acme Software 2003  All Rights Reserved.";
	boolean                  m_visible  = true;
	boolean                  m_enabled  = true;
    List                     m_list     = null;
    Composite                m_composite = null;
    Color		             m_enabledColor = null;
    boolean onElemDialog = false;
    /**
     * Cached preferred height of the list; -1 until the first visible layout computes it.
     */
    int height = -1;
    private boolean			m_userModified = false;
    /**
     * Vector passed to setStartingValue, held by reference; cleared by refresh.
     */
    private Vector			m_startingList = null;

    ClList(Composite parent)
    {

    	createComposite(parent);
        GridData gd = new GridData(GridData.FILL_BOTH);
        m_list = new List(m_composite, SWT.H_SCROLL|SWT.V_SCROLL|SWT.SINGLE|SWT.BORDER);
        // Width hint is the list's preferred width at creation, while it still has no items.
        gd.widthHint = m_list.computeSize(SWT.DEFAULT, SWT.DEFAULT).x;
    	m_list.addFocusListener(new ClScrollBarListener(m_list));
    	m_list.addKeyListener(new ClScrollBarListener(m_list));
        m_list.setLayoutData(gd);
    	// With no items and onElemDialog still false, this collapses the wrapper and leaves
    	// m_visible false.
    	setVisible(true);
        
        // Kept so setEnabled can restore the enabled background after greying.
        m_enabledColor = m_list.getBackground();

    }
    /**
     * Zero margins and spacing keep the wrapper the same size as the list, so collapsing it
     * removes all space.
     */
    private void createComposite(Composite parent) {
    	m_composite = new Composite(parent, SWT.NONE);
    	GridLayout gl = new GridLayout();
    	gl.marginHeight=0;
    	gl.marginWidth=0;
    	gl.verticalSpacing=0;
    	gl.horizontalSpacing=0;
    	m_composite.setLayout(gl);
	}
	public void setItems(Vector listData)
	{
		setVisible(true);
		m_list.removeAll();
		// A null vector just clears the list; elements must be Strings or the cast throws
		// ClassCastException.
		for (int i = 0; ((listData != null) && (i < listData.size())); i++)
		{
			m_list.add((String)listData.elementAt(i));
		}
		m_userModified = true;
	}

	/**
	  * get index of item that is "selected"
	  */
	public int getSelectionIndex()
	{
		return m_list.getSelectionIndex();
	}

	/**
	  * Return count of items in list
	  */
	public int getItemCount()
	{
		return (m_list.getItemCount());
	}

	/**
	  * Set the visible status of this list
	  */
	public void setVisible(boolean visible)
	{
		if (visible &&
			 (onElemDialog || m_list.getItemCount() != 0))
		{
			GridData gd = new GridData(GridData.FILL_BOTH);
			// On the first visible call height is still -1, so the hint is -1 (SWT.DEFAULT) and
			// only later calls use the cached value.
			gd.heightHint = height;
			if(height == -1)
				height = m_list.computeSize(SWT.DEFAULT, SWT.DEFAULT).y;
			m_composite.setLayoutData(gd);
			m_visible = true;
		}
		else
		{
			// Zero size, no grab and alignment 0 make the wrapper take no room in the parent grid.
			GridData gd = new GridData();
			gd.heightHint = 0;
			gd.widthHint = 0;
			gd.grabExcessHorizontalSpace = false;
			gd.grabExcessVerticalSpace = false;
			gd.verticalAlignment = 0;
			gd.horizontalAlignment = 0;
			m_composite.setLayoutData(gd);
			m_visible = false;
		}

	}
	/**
	  * Return visible status of list.
	  */
	public boolean getVisible()
	{
		return m_visible;
	}

    /**
      * Change the z-order of this widget to be below the specified widget
      */
    public void moveBelow(Control control)
    {
    	m_composite.moveBelow(control);
    }

    /**
      * Enable this widget
      * @param enableFlag true if enabling this widget, false otherwise
      */
    public void setEnabled(boolean enableFlag)
    {
    	m_enabled = enableFlag;
    	m_list.setEnabled(enableFlag);
    	m_composite.setEnabled(enableFlag);
    	
    	if (enableFlag){
    		m_list.setEnabled(enableFlag);
    		m_list.setBackground(m_enabledColor);
    		setVisible(true);
    	}
    	else {
    		// Disabled lists take the composite background; outside an element dialog they also
    		// collapse.
    		m_list.setBackground(m_composite.getBackground());
    		if(!onElemDialog)
    			setVisible(false);
    		else
    			setVisible(true);
    	}

    }

	/**
	  * Set "selection" for item with indicated index
	  */
	public void setSelection(int index)
	{
		// showSelection scrolls the list so the selected item is in view.
		m_list.setSelection(index);
		m_list.showSelection();
	}

	/**
	  * Set a listener that is waiting for the selection of a new item
	  */
	public void addSelectionListener(SelectionListener listener)
	{
		m_list.addSelectionListener(listener);
	}
	public Widget getWidget()
	{
		return m_list;
	}
	public String[] getItems()
	{
		return (m_list.getItems());
	}
	/**
	 * Selects the first item equal to the argument; with no match the selection is unchanged, and
	 * the list is not scrolled.
	 */
	public void setSelection(String item)
	{
		for (int i = 0; i < m_list.getItemCount(); i++)
		{
			if (m_list.getItem(i).equals(item))
			{
				m_list.setSelection(i);
				return;
			}
		}
	}
	public void moveAbove(Control c)
	{
		m_composite.moveAbove(c);
	}
	public void addKeyListener(KeyListener kl)
	{
		m_list.addKeyListener(kl);
	}
	/**
	 * Works on the list's own layout data, not on the wrapper's GridData set by setVisible.
	 */
	public Object getLayoutData()
	{
		return m_list.getLayoutData();
	}
	public void setLayoutData(Object data)
	{
		m_list.setLayoutData(data);
	}
	/**
	 * Assumes the list still holds the GridData from the constructor; the hint takes effect at the
	 * next layout.
	 */
	public void setHeightHint(int height)
	{
		GridData gd = (GridData)m_list.getLayoutData();
		gd.heightHint = height;
	}
	public void setParent(Composite composite)
	{
		m_list.setParent(composite);
	}
	/**
	 * Setting it false does not hide the list; visibility changes only at the next setVisible or
	 * setEnabled call.
	 */
	public void setOnElemDialog(boolean value)
	{
		onElemDialog = value;
		if(onElemDialog)
			setVisible(value);

	}
	/**
	 * Replaces the items, then clears the modified flag that setItems set and drops the starting
	 * list.
	 */
	public void refresh(Vector items) {
		setItems(items);
		m_userModified = false;
		m_startingList = null;
	}
	public boolean isUserModified() {
		if(this.m_userModified && m_enabled)
			return true;
		return false;
	}
	/**
	 * Loads the items and remembers the same vector object as the starting value.
	 */
	public void setStartingValue(Vector items){
		setItems(items);
		m_userModified = true;
		m_startingList = items;
	}
	public Vector getStartingValue(){
		return this.m_startingList;
	}
	public boolean isEnabled(){
		return this.m_enabled;
	}
	public void addHelpListener(HelpListener listener){
		if(m_list != null)
			m_list.addHelpListener(listener);
	}
}
