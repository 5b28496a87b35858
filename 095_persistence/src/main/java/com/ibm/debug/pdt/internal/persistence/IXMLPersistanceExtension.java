/*
 * Lets contributors supply extra XML element names mapped to their classes.
 */
package com.ibm.debug.pdt.internal.persistence;

import java.util.Map;

public interface IXMLPersistanceExtension
{
	public Map<String, Class<?>> getAliasMap();
}
