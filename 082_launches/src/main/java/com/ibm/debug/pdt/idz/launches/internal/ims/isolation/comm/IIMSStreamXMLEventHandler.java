package com.ibm.debug.pdt.idz.launches.internal.ims.isolation.comm;

import javax.xml.stream.events.XMLEvent;

/**
 * Handler for XML events that first decides whether it handles an event for the current
 * base object, which allows blocking of event object creation.
 *
 * @param <T>
 */
public interface IIMSStreamXMLEventHandler<T> {

	public T handle(XMLEvent event, T currentBaseObject);
	/**
	 * Checked first; getItems calls handle only when this returns true for the event.
	 */
	public boolean handles(XMLEvent event, T currentBaseObject);
	
}
