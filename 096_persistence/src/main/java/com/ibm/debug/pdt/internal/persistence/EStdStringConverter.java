/*
 * Converts EStdString values to and from XML child nodes for XStream. marshal writes the
 * special-format flag, the length and the byte buffer as Base64 text, and adds the cached string
 * only when the flag is set. unmarshal reads the nodes back and rebuilds the object through its
 * four-argument constructor. It accepts the cached string only after it has seen a true flag, so
 * the flag node must come first, and marshal writes it first.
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
	private static final String SPECIAL_FORMAT_FIELD = "_specialFormat";
	private static final String LENGTH_FIELD = "_len";
	private static final String BUFFER_FIELD = "_buffer";
	private static final String CACHED_STRING_FIELD = "_string";
	
	public EStdStringConverter() 
	{
		super();
	}
	    
    /**
     * Matches the exact class only, so subclasses of EStdString are not handled by this converter.
     */
    public boolean canConvert(Class clazz) 
	{
		return clazz.equals(EStdString.class);
	}
	 
    public void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext context) 
    {		
		EStdString eStdString = (EStdString) value;
		
		writer.startNode(SPECIAL_FORMAT_FIELD);
		writer.setValue(Boolean.toString(eStdString.isSpecialFormat()));
		writer.endNode();

		writer.startNode(LENGTH_FIELD);
		writer.setValue(Integer.toString(eStdString.getLength()));
		writer.endNode();
		
		writer.startNode(BUFFER_FIELD);		
		Base64Encoder base64 = new Base64Encoder(); // use base64 because of non-printable characters may appear in the byte array
		writer.setValue(base64.encode(eStdString.getBuffer()));
		writer.endNode();
		
		// Values that are not special-format get no cached-string node, so they restore with a
		// null string.
		if (eStdString.isSpecialFormat())
		{
			writer.startNode(CACHED_STRING_FIELD);
			writer.setValue(eStdString.getCachedString());
			writer.endNode();
		}
    }
    
    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) 
    {
		/** Restored field(s) */
		boolean specialFormat 	= false;
		int length 				= 0;
		byte[] buffer 			= null;
		String cachedString 	= null;
			
		// Unknown child nodes are skipped, and any missing node keeps its default: false, 0, a
		// null buffer or a null string.
		while (reader.hasMoreChildren()) 
		{
			reader.moveDown();
			String nodeName = reader.getNodeName();
			
			if (nodeName.equals(SPECIAL_FORMAT_FIELD))
			{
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
					PersistencePlugin.log("Element <"+LENGTH_FIELD+"> has an invalid value.", nfe); //$NON-NLS-1$ //$NON-NLS-2$
					// Steps back up before returning so the reader stays balanced at the parent
					// node, and the caller receives null instead of an EStdString.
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
				
		return new EStdString(specialFormat, length, buffer, cachedString);
	}
}
