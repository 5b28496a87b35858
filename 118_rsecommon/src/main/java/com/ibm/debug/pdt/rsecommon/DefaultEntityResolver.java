package com.ibm.debug.pdt.rsecommon;

import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Entity resolver for the XML files this program reads (map and layout files). External
 * entities and DTDs named in a document are not fetched from the file system or network:
 * each resolves to an empty source, so parsing rests on the document and the schema alone.
 */
public class DefaultEntityResolver implements EntityResolver
{
	public InputSource resolveEntity(String publicId, String systemId)
	{
		InputSource source = new InputSource(new StringReader("")); //$NON-NLS-1$
		source.setPublicId(publicId);
		source.setSystemId(systemId);
		return source;
	}
}
