package com.ibm.pdtools.dtcc.control.events;

import com.ibm.pdtools.dtcc.Activator;

import java.util.ArrayList;
import java.util.List;

/**
 * The class which is notifying the observers  Implements INotifier Interface. 
 *  
 */
public class Notifier implements INotifier {
	public static final String COPY_RIGHT = Activator.COPY_RIGHT;
	private List<IObserver> observers = new ArrayList<IObserver>();

	/**
	 * Creates an instance of notifier. 
	 */
	public Notifier() {
	}

	/**
	 * Replaces all observers with the given observer.
	 *
	 * @param obs the corresponding observer
	 */
	public void addUniqueObserver(IObserver obs) {
		// remove all existing observers first
		while(observers.size()>0)
		{
			// The current list is emptied in place, so a list previously handed to setObservers is
			// cleared as well.
			observers.remove(0);	
		}
		getObservers().add(obs);
	}

	/**
	 * Adds the observer if it is not registered yet.
	 *
	 * @param obs the corresponding observer
	 */
	public void addObserver(IObserver obs) {
		// Presence is checked by identity, while removeObserver matches with equals.
		for (IObserver ob : observers) {
			if (ob == obs) {
				// already registered
				return;
			}
		}
		getObservers().add(obs);
	}
	/**
	 * Removes the observer.
	 *
	 * @param obs the corresponding observer
	 */
	public void removeObserver(IObserver obs) {
		getObservers().remove(obs);
	}

	/**
	 * Removes the all observers.
	 */
	public void removeAllObservers() {
		getObservers().clear();
	}

	/**
	 * Notify all observers.
	 */
	public void notifyAllObservers() {
		// Sends event id 0 with null data; observers receive it through onNotify(int, Object).
		notifyAllObservers(0, null);
	}
	

	/**
	 * Gets the observers list.
	 * 
	 * @return the observers
	 */
	public List<IObserver> getObservers() {
		return observers;
	}

	/**
	 * Sets the observers list.
	 * 
	 * @param observers
	 *            the new observers
	 */
	public void setObservers(List<IObserver> observers) {
		// The list is kept by reference, so later adds and removes also change the caller's list.
		this.observers = observers;
	}

	/**
	 * Notify all active observers.
	 */
	public void notifyAllObservers(int event_id, Object event_data) {
		for (IObserver o : getObservers()) {
			// Skip inactive observers
			if (o != null && o.isActive()) {
				o.onNotify(event_id, event_data);
			}
		}
	}

}
