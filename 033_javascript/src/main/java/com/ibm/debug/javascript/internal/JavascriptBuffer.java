/*
 * Holds a script's URI, the base file name derived from it, and a current line number set from
 * outside.
 */
package com.ibm.debug.javascript.internal;

public class JavascriptBuffer
{
	String _URIName, _baseName;
	int _currentLine;
	
	
	public JavascriptBuffer(String uri)
	{
    	_URIName = uri;
    	// A backslash takes priority, so "C:\d/x.js" gives "d/x.js"; with no separator, index -1
    	// keeps the whole string.
    	int index = _URIName.lastIndexOf("\\");
    	if(index == -1)
    		index = _URIName.lastIndexOf("/");
    	_baseName = _URIName.substring(index+1);
	}
	
	public int getCurrentLine()
	{
		return _currentLine;
	}
	
	public void setCurrentLine(int lineno)
	{
		_currentLine = lineno;
	}
	
	public String getBaseName()
	{
		return _baseName;
	}
	
	public String getURIName()
	{
		return _URIName;
	}
}
