/*
 * Converts EStdString values to and from XML for XStream. Marshal writes child nodes for the
 * special-format flag, the buffer length and the Base64-encoded buffer. Only for special-format
 * strings does it also write the cached string. Unmarshal matches those children by name and
 * rebuilds the value through the four-argument EStdString constructor.
 */
package com.ibm.debug.pdt.internal.persistence;

import com.ibm.debug.pdt.internal.epdc.EStdString;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.core.util.Base64Encoder;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

public class EStdStringConverter implements Converter
{

	private static final String SPECIAL_FORMAT_FIELD = "_specialFormat"; //$NON-NLS-1$

	private static final String LENGTH_FIELD = "_len"; //$NON-NLS-1$

	private static final String BUFFER_FIELD = "_buffer"; //$NON-NLS-1$

	private static final String CACHED_STRING_FIELD = "_string"; //$NON-NLS-1$

	@Override
	public boolean canConvert(Class clazz)
	{
		// This is an exact class match, so subclasses of EStdString fall back to XStream's other
		// converters.
		return clazz.equals(EStdString.class);
	}

	@Override
	public void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext context)
	{
		EStdString eStdString = (EStdString) value;

		writer.startNode(SPECIAL_FORMAT_FIELD);
		writer.setValue(Boolean.toString(eStdString.isSpecialFormat()));
		writer.endNode();

		writer.startNode(LENGTH_FIELD);
		writer.setValue(Integer.toString(eStdString.getBufferLength()));
		writer.endNode();

		writer.startNode(BUFFER_FIELD);
		Base64Encoder base64 = new Base64Encoder();
		writer.setValue(base64.encode(eStdString.getBuffer()));
		writer.endNode();

		// The cached string is written only when the flag is set, and unmarshal likewise ignores
		// it otherwise.
		if (eStdString.isSpecialFormat())
		{
			writer.startNode(CACHED_STRING_FIELD);
			writer.setValue(eStdString.getCachedString());
			writer.endNode();
		}

	}

	@Override
	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context)
	{
		boolean specialFormat = false;
		int length = 0;
		byte[] buffer = null;
		String cachedString = null;

		// Children are matched by name, so order is free except that _string is kept only if
		// _specialFormat was already read as true; marshal writes the flag first.
		while (reader.hasMoreChildren())
		{
			reader.moveDown();
			String nodeName = reader.getNodeName();
			if (nodeName.equals(SPECIAL_FORMAT_FIELD))
			{
				// parseBoolean yields false for any text other than "true", ignoring case.
				specialFormat = Boolean.parseBoolean(reader.getValue());
			}
			else if (nodeName.equals(LENGTH_FIELD))
			{
				try
				{
					length = Integer.parseInt(reader.getValue());
				}
				catch (NumberFormatException nfe)
				{
					PersistencePlugin.log("Element <_len> has an invalid value.", nfe);
					// Stepping back up before returning keeps the reader positioned correctly, and
					// the bad value is dropped as null instead of throwing.
					reader.moveUp();
					return null;
				}

			}
			else if (nodeName.equals(BUFFER_FIELD))
			{
				Base64Encoder base64 = new Base64Encoder();
				buffer = base64.decode(reader.getValue());
			}
			else if (nodeName.equals(CACHED_STRING_FIELD) && specialFormat)
			{
				cachedString = reader.getValue();
			}
			reader.moveUp();
		}
		// Any missing node keeps its default: false, 0, a null buffer or a null cached string.
		return new EStdString(specialFormat, length, buffer, cachedString);

	}

}
