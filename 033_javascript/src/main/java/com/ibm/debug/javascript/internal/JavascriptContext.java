/*
 * Pairs a remote engine context with its script buffer, reading the context's line number once at
 * construction and copying it into the buffer.
 */
package com.ibm.debug.javascript.internal;

import com.ibm.bsf.debug.jsdi.JsContext;

import java.rmi.RemoteException;

public class JavascriptContext 
{
	private JsContext _jsContext;
	private JavascriptBuffer _document;
	private int _currentLine;
	
	public JavascriptContext(JsContext context, JavascriptBuffer buffer) throws RemoteException
	{
		_jsContext = context;
		_document = buffer;
		// This is a remote call made only here; getCurrentLine returns this snapshot and never
		// re-queries the engine.
		_currentLine = _jsContext.getLineNumber();
		_document.setCurrentLine(_currentLine);
	}
	
	JavascriptBuffer getDocument()
	{
		return _document;
	}
	
	String getDocumentName()
	{
		return _document.getBaseName();
	}
	
	String getURIName()
	{
		return _document.getURIName();
	}
	
	int getCurrentLine()
	{
		return _currentLine;
	}
	
	JsContext getJsContext()
	{
		return _jsContext;
	}
}
