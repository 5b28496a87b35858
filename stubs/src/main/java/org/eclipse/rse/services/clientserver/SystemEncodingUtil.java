// Stand-in for the Remote System Explorer's SystemEncodingUtil (outside code, not on any registry): encoding names.
package org.eclipse.rse.services.clientserver;

public class SystemEncodingUtil {

	public static final String ENCODING_UTF_8 = "UTF-8"; //$NON-NLS-1$
}
