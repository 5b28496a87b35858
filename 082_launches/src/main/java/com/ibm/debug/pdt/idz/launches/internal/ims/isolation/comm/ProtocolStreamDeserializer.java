package com.ibm.debug.pdt.idz.launches.internal.ims.isolation.comm;

import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IMSIsolationException;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;

import java.io.CharArrayWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.stream.FactoryConfigurationError;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import org.apache.commons.io.input.BoundedInputStream;

/**
 * Pulls StAX events from a length-bounded XML body and dispatches them to handlers by event type;
 * getItems collects the items that handlers return.
 */
public class ProtocolStreamDeserializer<T> {
	
	private XMLEventReader fXMLReader = null;
	private HashMap<Integer, List<IIMSStreamXMLEventHandler<T>>> handlers = new HashMap<>();
	
	private T currentItem; // this is the item that the handlers will affect
	private String fXML = null;
		
	/**
	 * Creates a {@link ProtocolStreamDeserializer} type that will attempt to parse an XML stream
	 * <code>in</code>. This stream is only read for <code>size</code> number of bytes. 
	 *
	 * @param in	- xml stream to read and parse from
	 * @param size	- number of bytes to read and parse
	 * @param encoding - encoding to use for reading the XML InputStream 
	 * @throws IMSIsolationException 
	 */
	public ProtocolStreamDeserializer(InputStream in, long size, String encoding) throws IMSIsolationException {
		try {
			// "scorched earth" for empty xml
			if (size == 0) {
				return;		
			}
			// The bound stops the parser after size bytes, so it never reads past this body on the
			// shared stream.
			fXMLReader = PDTCoreUtils.getSecureXMLInputFactory().createXMLEventReader(new InputStreamReader(new BoundedInputStream(in, size),
					new JHostXMLSanitizerCharsetDecoder(encoding)));
		} catch (XMLStreamException e) {
			throw new IMSIsolationException(e);
		} catch (FactoryConfigurationError e) {
			throw new IMSIsolationException(e);
		}
	}
	
	/**
	 * Adds a handler to know when to create a <code>T</code> object to add to the list.
 
	 * @param xmlEvent
	 * @param handler
	 */
	public void addHandler(int xmlEvent, IIMSStreamXMLEventHandler<T> handler) {
		if (!handlers.containsKey(xmlEvent)) {
			handlers.put(xmlEvent, new ArrayList<IIMSStreamXMLEventHandler<T>>());
		}
		// Handlers for the same event type run in registration order.
		handlers.get(xmlEvent).add(handler);
	}

	/**
	 * Adds a handler for a specific XML tag.
	 * 
	 * @param tag
	 * @param handler
	 */
	public final void addStarter(final QName tag, final IIMSStreamHandler<T> handler) {
		addHandler(XMLStreamConstants.START_ELEMENT, new IIMSStreamXMLEventHandler<T>() {

			@Override
			public T handle(XMLEvent event, T item) {
				// Starters only set currentItem; the matching end element returns it as a result.
				currentItem = handler.handle(event); // these are set so the setters can use them again
				return null;
			}

			@Override
			public boolean handles(XMLEvent event, T baseObject) {
				return event.asStartElement().getName().equals(tag);
			}
			
		});
		
		addHandler(XMLStreamConstants.END_ELEMENT, new IIMSStreamXMLEventHandler<T>() {

			@Override
			public T handle(XMLEvent event, T item) {
				// Returns the item current at the end tag, or null if it was already cleared.
				T result = item;
				currentItem = null; // end setters
				return result;
			}

			@Override
			public boolean handles(XMLEvent event, T item) {
				return event.asEndElement().getName().equals(tag);
			}
			
		});
	}
	
	/**
	 * Allow to override some elements, such as IMSUID, say.
	 * An element may have setters and starters.
	 * 
	 * @param xmlEvent
	 * @param handler
	 */
	public void addSetter(int xmlEvent, IIMSStreamXMLEventHandler<T> handler) {
		addHandler(xmlEvent, new IIMSStreamXMLEventHandler<T>() {
			public T handle(XMLEvent event, T item) {
				handler.handle(event, item);
				
				//we don't want this event to be added to the list, but use side effect to set info.
				return null;
			}

			@Override
			public boolean handles(XMLEvent event, T item) {
				// Skipped outside a starter's element, where no current item exists.
				return (item != null && handler.handles(event, item));
			}
		});
	}
	
	/**
	 * Allow to override some elements, such as IMSUID, say.
	 * An element may have setters and starters.
	 * 
	 * @param xmlEvent
	 * @param handler
	 */
	public void addSetter(int xmlEvent, IIMSStreamHandler<T> handler) {
		addHandler(xmlEvent, new IIMSStreamXMLEventHandler<T>() {
			public T handle(XMLEvent event, T item) {
				// Runs for every event of this type; any non-null return becomes a result item.
				return handler.handle(event);
			}

			@Override
			public boolean handles(XMLEvent event, T item) {
				return true;
			}
		});
	}
	
	/**
	 * Reads in all information available based on all registered handlers and returns a collection of T objects.
	 *
	 * @return
	 * @throws IMSIsolationException if the XML stream cannot be read
	 */
	public List<T> getItems() throws IMSIsolationException {
		List<T> results = new ArrayList<T>();
		CharArrayWriter writer = new CharArrayWriter();
		while (fXMLReader != null && fXMLReader.hasNext()) {
			try {
				XMLEvent e = fXMLReader.nextEvent();
				if (handlers.containsKey(e.getEventType())) {
					// handle the event
					List<IIMSStreamXMLEventHandler<T>> ssHandlers = handlers.get(e.getEventType());
					for (IIMSStreamXMLEventHandler<T> handler : ssHandlers) {
						// see if the event even needs to be handled, happens with conditional handlers
						if(handler.handles(e, currentItem)) {
							// handle the event returning any object it creates (usually null)
							T handledItem = handler.handle(e, currentItem);
							if (handledItem != null) {
								results.add(handledItem);
							}
						}
					}
					// Only event types that have registered handlers are kept in the captured XML
					// text.
					e.writeAsEncodedUnicode(writer);
				}
			} catch (XMLStreamException e) {
				// Errors whose message contains this text are ignored and the loop continues; any
				// other error saves the XML captured so far and aborts.
				if (!e.getMessage().contains("must end with the ';' delimiter.")) {
					writer.flush();
					fXML = writer.toString();
					throw new IMSIsolationException(e);
				} // else we'll ignore this error
			}
		}
		writer.flush();
		fXML = writer.toString();
		return results;
	}

	/**
	 * Returns the captured XML once getItems has run, otherwise the default Object text.
	 */
	public String toString() {
		if (fXML != null) return fXML;
		return super.toString();
	}
	
}
