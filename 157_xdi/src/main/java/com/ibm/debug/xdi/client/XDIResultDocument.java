package com.ibm.debug.xdi.client;

/**
 * XDI result tree level interface.  This is used to provide information about result documents.
 */
public interface XDIResultDocument extends XDIDocument
{
	/** Unknown result type */
	static final int TYPE_UNKNOWN = 0;

	/** XML response, serialized form */
	static final int TYPE_XML = 1;

	/** HTML response, serialized form */
	static final int TYPE_HTML = 2;

	/** Text response, serialized form */
	static final int TYPE_TEXT = 3;

	/** Result is xml, but written as html */
	static final int TYPE_XHTML = 4;

    public static final String IBMCopyRight =
            "(C) Copyright Sample Vendor 2004. All rights reserved."; //$NON-NLS-1$

	public int getUpdates(StringBuffer sb);
	/**
	 * Compare this with the TYPE_ codes above. XHTML (4) is XML written as HTML, which is not the
	 * same as plain HTML (2).
	 */
	public int getOutputMethod();
}
