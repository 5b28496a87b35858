package com.ibm.pdtools.dtcc.control.events;

import com.ibm.pdtools.dtcc.Activator;

/**
 * Interface responds, receives events from Notifier. 
 */

public interface IObserver 
{
	/** The Constant COPY_RIGHT. */
	public final static String COPY_RIGHT = Activator.COPY_RIGHT;
	
	/**
	 * Checks if is active.
	 *
	 * @return true, if is active
	 */
	public boolean isActive ();

	/**
	 * On notify.
	 */
	public void onNotify ();

	/**
	 * Notifier delivers only through this overload and only to observers whose isActive() is true.
	 * No-argument notifications arrive as (0, null).
	 */
	public void onNotify (int event_id, Object obj);

}
