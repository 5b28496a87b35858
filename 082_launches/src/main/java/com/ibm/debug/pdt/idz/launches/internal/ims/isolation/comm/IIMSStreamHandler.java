package com.ibm.debug.pdt.idz.launches.internal.ims.isolation.comm;

import javax.xml.stream.events.XMLEvent;

/**
 * Handler for an XML event that may create an object from it.
 *
 * @param <T>
 */
public interface IIMSStreamHandler<T> {

	/**
	 * @return the object created from the event, or null when the event creates none
	 */
	public T handle(XMLEvent event);
}
