package com.ibm.pdtools.dtcc.control.events;

import com.ibm.pdtools.dtcc.Activator;

import java.util.List;

/**
 * Interface for notifiers that keep a list of observers.
 */ 
public interface INotifier {
	/**
	 * In Notifier, addUniqueObserver leaves exactly one observer, addObserver skips an instance
	 * already present, and the no-argument notify sends event id 0 with null data.
	 */
	final static String COPY_RIGHT = Activator.COPY_RIGHT;
	/**
	 * Replaces all observers with the given observer.
	 * 
	 * @param obs the corresponding Observer.
	 */
	public void addUniqueObserver(IObserver obs);

	
	/**
	 * Adds a observer to the list of observers.
	 * 
	 * @param obs the observer
	 */
	public void addObserver(IObserver obs);

	
	/**
	 * Removes the obs.
	 *
	 * @param obs the observers
	 */
	public void removeObserver(IObserver obs);
	
	/**
	 * Notifies all observers with the given event id and data.
	 *
	 */
	public void notifyAllObservers(int event_id, Object e);

	/**
	 * Removes the all observers.
	 */
	public void removeAllObservers();

	/**
	 * Notify all observers.
	 */
	public void notifyAllObservers();

	/**
	 * Gets the observers.
	 *
	 * @return the observers
	 */
	public List<IObserver> getObservers();

	/**
	 * Sets the observers.
	 *
	 * @param observers the new observers
	 */
	public void setObservers(List<IObserver> observers);

}
