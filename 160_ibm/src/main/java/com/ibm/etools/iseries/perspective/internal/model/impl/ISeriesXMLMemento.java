package com.ibm.etools.iseries.perspective.internal.model.impl;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

import org.eclipse.ui.IMemento;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.XMLMemento;

/**
 * The XML document of the old properties model's metadata files (member,
 * source physical file and save file properties): a memento that can be read
 * from and saved to a character stream.
 */
public class ISeriesXMLMemento implements IMemento {

	public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$

	private final XMLMemento memento;

	private ISeriesXMLMemento(XMLMemento memento) {
		this.memento = memento;
	}

	/**
	 * Read a memento document.
	 * 
	 * @param reader the XML text
	 * @return the root of the document
	 * @throws WorkbenchException if the text is no memento document
	 */
	public static ISeriesXMLMemento createReadRoot(Reader reader) throws WorkbenchException {
		return new ISeriesXMLMemento(XMLMemento.createReadRoot(reader));
	}

	/**
	 * Start a new memento document.
	 * 
	 * @param type the element name of the root
	 * @return the root of the new document
	 */
	public static ISeriesXMLMemento createWriteRoot(String type) {
		return new ISeriesXMLMemento(XMLMemento.createWriteRoot(type));
	}

	/**
	 * Write the document as XML.
	 */
	public void save(Writer writer) throws IOException {
		memento.save(writer);
	}

	public IMemento createChild(String type) { return memento.createChild(type); }

	public IMemento createChild(String type, String id) { return memento.createChild(type, id); }

	public IMemento getChild(String type) { return memento.getChild(type); }

	public IMemento[] getChildren() { return memento.getChildren(); }

	public IMemento[] getChildren(String type) { return memento.getChildren(type); }

	public Float getFloat(String key) { return memento.getFloat(key); }

	public String getType() { return memento.getType(); }

	public String getID() { return memento.getID(); }

	public Integer getInteger(String key) { return memento.getInteger(key); }

	public String getString(String key) { return memento.getString(key); }

	public Boolean getBoolean(String key) { return memento.getBoolean(key); }

	public String getTextData() { return memento.getTextData(); }

	public String[] getAttributeKeys() { return memento.getAttributeKeys(); }

	public void putFloat(String key, float value) { memento.putFloat(key, value); }

	public void putInteger(String key, int value) { memento.putInteger(key, value); }

	public void putMemento(IMemento m) { memento.putMemento(m); }

	public void putString(String key, String value) { memento.putString(key, value); }

	public void putBoolean(String key, boolean value) { memento.putBoolean(key, value); }

	public void putTextData(String data) { memento.putTextData(data); }
}
