package com.ibm.debug.pdt.codecoverage.ui.resultsview;

import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.Labels;

import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IMemento;

/**
 * Abstract implementation for remote result locations.
 */
public abstract class AbstractRemoteResultLocation extends AbstractResultLocation implements IRemoteResultLocation
{
	/**
	 * The connection status of a remote location.
	 */
	public enum CONNECTION 
	{
		/**
		 * This location is currently disconnected
		 */
		DISCONNECTED,
		
		/**
		 * This location is currently connected
		 */
		CONNECTED,
		
		/**
		 * This location is currently in the process of connecting
		 */
		CONNECTING,
		
		/**
		 * An error has occurred while connecting
		 */
		CONNECTION_ERROR;
	}
	
	// The connection status of this location.
	private CONNECTION fConnectionStatus;
	
	/**
	 * @see AbstractResultLocation#AbstractResultLocation(String, String, boolean, IResultContentProvider)
	 */
	public AbstractRemoteResultLocation(String path, String name, boolean isDefault, IResultContentProvider provider)
	{
		super(path, name, isDefault, provider);
		
		// Assume we are disconnected when starting up
		fConnectionStatus = CONNECTION.DISCONNECTED;
	}
	
	/**
	 * @see IResultLocation#exists()
	 */
	public boolean exists()
	{
		// A remote location counts as existing only while its status is CONNECTED, so
		// disconnected, connecting and errored locations all report false.
		return isConnected();
	}

	/**
	 * @see IResultLocation#expandLocationOnRestart()
	 */
	public boolean expandLocationOnRestart()
	{
		return false;
	}
	
	/**
	 * @see IResultLocation#getImage()
	 */
	public Image getImage()
	{
		return null;
	}
	
	/**
	 * @see IRemoteResultLocation#isConnected()
	 */
	public boolean isConnected()
	{
		if (fConnectionStatus == CONNECTION.CONNECTED)
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * @see IRemoteResultLocation#getColumnText(int)
	 */
	public String getColumnText(int columnIndex)
	{
		// Column 1 shows the connection status
		if (columnIndex == 1)
		{
			// A null status, which setConnectionStatus accepts, makes this enum switch throw
			// NullPointerException instead of reaching the empty-string return.
			switch (getConnectionStatus())
			{
				case DISCONNECTED:
					return Labels.DISCONNECTED;
				case CONNECTED:
					return Labels.CONNECTED;
				case CONNECTING:
					return Labels.CONNECTING;
				case CONNECTION_ERROR:
					return Labels.CONNECTION_ERROR;
			}
		}
		
		// Every column other than 1 is blank for remote locations.
		return ""; //$NON-NLS-1$
	}
	
	/**
	 *  Gets the connection status of this location.
	 *  
	 *  @return the connection status
	 */
	public CONNECTION getConnectionStatus()
	{
		return fConnectionStatus;
	}
	
	/**
	 *  Sets the connection status of this location.
	 *  
	 *  @param connectionStatus new connection status
	 */
	public void setConnectionStatus(CONNECTION connectionStatus)
	{
		fConnectionStatus = connectionStatus;
	}
	
	/**
	 * @see IResultLocation#isRemote()
	 */
	@Override
	public boolean isRemote()
	{
		return true;
	}
	
	/**
	 * @see AbstractResultLocation#addSaveProperties(IMemento)
	 */
	@Override
	protected void addSaveProperties(IMemento child)
	{
		if (getProvider() != null)
		{
			// Only the provider's class name is stored, and with no provider the key is left out
			// of the memento entirely.
			child.putString(MEMENTO_KEY_REMOTE_PROVIDER, getProvider().getClass().getName());
		}
		
		// Always true here, so every saved remote location carries the remote flag next to the
		// path and name written by addSaveMemento.
		child.putBoolean(MEMENTO_KEY_LOCATION_IS_REMOTE, isRemote());
	}
}
