package com.ibm.etools.iseries.subsystems.qsys.jobs;

import org.eclipse.ui.IMemento;

/**
 * Saves job ticket sources to mementos and makes them again from them.
 */
public interface IJobTicketSourceFactory {

	/**
	 * @return the id of this factory, the one its sources give
	 */
	public String getFactoryID();

	/**
	 * @return the source saved in the memento, or null
	 */
	public IJobTicketSource createJobTicketSource(IMemento memento);

	/**
	 * Saves the source into the memento.
	 */
	public void saveJobTicketSourceAttributes(IMemento memento, IJobTicketSource ticketSource);
}
