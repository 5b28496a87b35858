package com.ibm.etools.iseries.edit.language.model;

import com.ibm.etools.iseries.dds.dom.IDdsElement;
import com.ibm.etools.iseries.dds.dom.synch.IDdsElementWithSource;
import com.ibm.etools.iseries.edit.propertysheet.dds.IDdsElementSelectionListener;
import com.ibm.etools.iseries.edit.views.IDdsParserListener;

/**
 * The DdsParserListener class forwards DDS element selections from the
 * DDS LPEX parser to an IDdsElementSelectionListener.
 * It never initiates a selection itself, so it always returns false from didInitiateSelection().
 */
class DdsParserListener implements IDdsParserListener
{
	/**
	 * Cleared by disable() and set again only by refresh(), so selections arriving between those
	 * two calls are dropped.
	 */
	boolean _enabled = true;
	private IDdsElementSelectionListener _selectionListener;

	/**
	 * Must be called before selectionChanged() or refresh(), which use the listener without a null
	 * check.
	 */
	public void setSelectionListener( IDdsElementSelectionListener selectionListener)
	{
		this._selectionListener = selectionListener;
	}

	// ----- IDdsParserListener methods :

	public void selectionChanged( IDdsElementWithSource ddsElement, boolean readOnly, Object selectionInitiator /*for selection provider*/)
	{
		if( _enabled)
		{
			// Passes the caller's selectionInitiator on as the selection provider.
			_selectionListener.elementSelected( (IDdsElement)ddsElement, selectionInitiator, false /*input field ignored*/);
		}
	}

	public void disable()
	{
		this._enabled = false;
	}

	public boolean didInitiateSelection()
	{
		return false;
	}

	public void refresh( IDdsElementWithSource ddsElement, boolean readOnly)
	{
		// Forwards even while disabled, with this object as provider, and only then re-enables
		// forwarding.
		_selectionListener.elementSelected( (IDdsElement)ddsElement, this /*selection provider*/, false /*input field ignored*/);
		_enabled = true;
	}
}
