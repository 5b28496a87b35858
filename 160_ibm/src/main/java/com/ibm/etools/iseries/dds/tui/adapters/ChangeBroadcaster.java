package com.ibm.etools.iseries.dds.tui.adapters;

import com.ibm.etools.iseries.dds.dom.dev.IDeviceField;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * Watches the model of a field adapter: each change of the field model is told to the adapter's
 * listeners through the adapter it is given.
 */
public class ChangeBroadcaster extends AdapterImpl
{
	public static final String copyright = "(c) Copyright Sample Vendor 2005, 2009.";

	protected SdAdapterAbstractField _adapter = null;

	/**
	 * Watch a field model; the changes go nowhere until an adapter is set.
	 */
	public ChangeBroadcaster(IDeviceField field)
	{
		if (field instanceof EObject) {
			((EObject) field).eAdapters().add(this);
		}
	}

	public void setAdapter(SdAdapterAbstractField adapter)
	{
		_adapter = adapter;
	}

	public void notifyChanged(Notification notification)
	{
		if (_adapter == null || notification.isTouch()
				|| notification.getEventType() == Notification.REMOVING_ADAPTER) {
			return;
		}
		_adapter.modelChanged(notification);
	}
}
