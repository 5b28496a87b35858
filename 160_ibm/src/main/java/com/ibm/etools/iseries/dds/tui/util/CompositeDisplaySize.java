package com.ibm.etools.iseries.dds.tui.util;

import com.ibm.etools.iseries.dds.dom.dev.Device;
import com.ibm.etools.iseries.dds.dom.dev.DspfFileLevel;
import com.ibm.etools.iseries.dds.tui.editor.DesignerHelp;
import com.ibm.etools.iseries.dds.tui.nls.Tooltips;
import com.ibm.etools.iseries.dds.tui.screens.Screen;
import com.ibm.etools.iseries.dds.tui.screens.ScreenManager;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 *	Radio buttons for selecting the display size (24 x 80 or 27 x 132) of the active screen.<br> 
 */

public class CompositeDisplaySize extends Composite implements SelectionListener {

	public static final String copyright = "(c) Copyright IBM Corporation 2005, 2009."; //$NON-NLS-1$

	// -----------------------------------
	// Variables 
	// -----------------------------------	
	
	/** True if read-only. */
	protected boolean _bReadOnly = false;

	protected Button _button24x80 = null;
	protected Button _button27x132 = null;

	/** Active Screen Manager that the layout defined by this composite is for. */
	protected ScreenManager _screenManager = null;
	
	// -----------------------------------
	// Constructor
	// -----------------------------------	
	
	/**
	 * Constructor.  
	 */
	public CompositeDisplaySize(Composite compositeParent) {
		super(compositeParent, SWT.NONE);
		
		GridData gridData = new GridData();
		setLayoutData(gridData);
		GridLayout gridLayout = new GridLayout();
		// Two columns so both radio buttons sit on one row.
		gridLayout.numColumns = 2;
		gridLayout.marginWidth = 0;
		setLayout(gridLayout);

	    // 24 x 80
		_button24x80 = new Button(this, SWT.RADIO);
		gridData = new GridData();
		_button24x80.setLayoutData(gridData);
		_button24x80.setText("24 x 80"); //$NON-NLS-1$
		_button24x80.setToolTipText(Tooltips.NL_Set_the_screen_size);
		// 27 x 132
		_button27x132 = new Button(this, SWT.RADIO);
		gridData = new GridData();
		_button27x132.setLayoutData(gridData);
		_button27x132.setText("27 x 132");  //$NON-NLS-1$
		_button27x132.setToolTipText(Tooltips.NL_Set_the_screen_size);
		
		// Add listeners
		_button24x80.addSelectionListener(this);
		_button27x132.addSelectionListener(this);
		
		//Help id
		DesignerHelp.setHelp(this,"DisplaySizeControls"); //$NON-NLS-1$
	}	
	

	/**
	 * Return the currently active screen in the file editor.
	 * @return
	 */
	protected Screen getCurrentScreen()
	{
		return _screenManager.getActiveScreen();
	}		

    /**
	 * Sets <code>_bReadOnly</code>
	 * @param bReadOnly The value of <code>_bReadOnly<code> to set.
	 */
	public void setReadOnly(boolean bReadOnly) {
		this._bReadOnly = bReadOnly;
	}	
	
	/**
	 * Set the screen manager for the active, selected DDS file.
	 * @param screenManager
	 */
	public void setScreenManager(ScreenManager screenManager)
	{
		_screenManager = screenManager;
	}

	/**
	 * Update the content of this view.
	 */
	public void updateContent()
	{
		if (_screenManager == null)
		{
			return;
		}
		// The cast assumes the screen manager belongs to a display file.
		DspfFileLevel fileLevel = (DspfFileLevel) _screenManager.getFileLevel();		
		if (fileLevel == null)
		{
			return;
		}

		// A size counts as allowed when it is either the file's primary or its secondary display
		// size.
		boolean b24x80 = false;
		boolean b27x132 = false;
		if (fileLevel.getPrimaryDsz() == Device.DSZ_24X80_LITERAL || fileLevel.getSecondaryDsz() == Device.DSZ_24X80_LITERAL)
		{
			b24x80 = true;
		}
		if (fileLevel.getPrimaryDsz() == Device.DSZ_27X132_LITERAL || fileLevel.getSecondaryDsz() == Device.DSZ_27X132_LITERAL)
		{
			b27x132 = true;
		}
		
		Screen screen = getCurrentScreen();
		// If the file allows neither size, the buttons are left as they were.
		if (b24x80 && !b27x132)
		{
			// file allows only 24x80, so just enable 24x80
			_button24x80.setSelection(true);
			_button24x80.setEnabled(true);
			_button27x132.setSelection(false);
			_button27x132.setEnabled(false);	
			// force the screen device to this 
			if (screen != null && screen.getCurrentDevice() !=  Device.DSZ_24X80_LITERAL)
			{
				// The setSelection calls here send no selection events, so widgetSelected is not
				// re-entered. The device change is made directly instead.
				_screenManager.setScreenDevice(screen, Device.DSZ_24X80_LITERAL);
			}			
		}
		else if (!b24x80 && b27x132)
		{
			// file allows only 27x132, so just enable 27x132
			_button24x80.setSelection(false);
			_button24x80.setEnabled(false);
			_button27x132.setSelection(true);
			_button27x132.setEnabled(true);			
			// force the screen device to this 
			if (screen != null && screen.getCurrentDevice() !=  Device.DSZ_27X132_LITERAL)
			{
				_screenManager.setScreenDevice(screen, Device.DSZ_27X132_LITERAL);
			}			
		}
		else if (b24x80 && b27x132)
		{
			// file allows both, so enable both
			Device device = screen == null ? null : screen.getCurrentDevice();
			// If the current device is neither size, the button selection is left unchanged.
			if (device == Device.DSZ_27X132_LITERAL)
			{
				_button24x80.setSelection(false);
				_button27x132.setSelection(true);				
			}
			else if (device == Device.DSZ_24X80_LITERAL)
			{
				_button24x80.setSelection(true);
				_button27x132.setSelection(false);								
			}
			_button24x80.setEnabled(true);
			_button27x132.setEnabled(true);			
		}
	}

	/**  from SelectionListener
	 * Sent when default selection occurs in the control.  
	 * @see SelectionEvent.doit
	 * @see SelectionEvent.detail
	 */
	public void widgetDefaultSelected(SelectionEvent e) {
		// do nothing
	}

	/** from SelectionListener
	 * Sent when selection occurs in the control.
	 * @see SelectionEvent.doit
	 * @see SelectionEvent.detail for special meaning in SWT.CHECK case
	 * @param SelectionEvent e
	 */
	public void widgetSelected(SelectionEvent e) {
		// Only change the device when the file allows both sizes
		if (!_button24x80.isEnabled() || !_button27x132.isEnabled())
		{
			return;
		}
		
		// Guards against use before setScreenManager, or when there is no active screen.
		if (_screenManager == null)
		{
			return;
		}
		
		Screen screen = getCurrentScreen();
		if (screen == null)
		{
			return;
		}
		
		// A radio change sends events to both the deselected and the newly selected button.
		// Checking getSelection acts only on the newly selected one.
		if (e.widget == _button24x80 && _button24x80.getSelection())
		{
			_screenManager.setScreenDevice(screen, Device.DSZ_24X80_LITERAL);
		}
		else if (e.widget == _button27x132 && _button27x132.getSelection())
		{
			_screenManager.setScreenDevice(screen, Device.DSZ_27X132_LITERAL);
		}
		return;
	}


}
