package com.ibm.debug.pdt.internal.persistence;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import org.eclipse.debug.core.model.IDebugTarget;

/**
 * Keeps debug targets out of the XML. Saved model objects (breakpoints, expressions) are debug
 * elements that refer to the live debug target of their session; that target is written as an
 * empty element and read back as null, and the restored objects are bound to the new session's
 * process when they are restored.
 */
public class DebugTargetConverter implements Converter
{
	public DebugTargetConverter()
	{
		super();
	}

	public boolean canConvert(Class clazz)
	{
		return clazz != null && IDebugTarget.class.isAssignableFrom(clazz);
	}

	public void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext context)
	{
		// nothing of the live target is written
	}

	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context)
	{
		return null;
	}
}
