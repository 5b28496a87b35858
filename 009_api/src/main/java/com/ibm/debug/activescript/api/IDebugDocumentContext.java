package com.ibm.debug.activescript.api;

import org.eclipse.swt.internal.ole.win32.COM;

/**
 * A range of a document: the document, and the code contexts that run there.
 */
public class IDebugDocumentContext extends IUnknown1
{
	protected static final int LAST_METHOD_ID = IUnknown1.LAST_METHOD_ID + 2;

	public IDebugDocumentContext(int address) {
		super(address);
	}

	public int GetDocument(int[] ppsd) {
		return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 1, getAddress(), ppsd);
	}

	public int EnumCodeContexts(int[] ppescc) {
		return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 2, getAddress(), ppescc);
	}
}
