/*
 * Reference declared on a composite. It carries either its owning composite or its promote and
 * target strings, and it can find the line that declares it in an editor document.
 */
package com.ibm.debug.sca.internal.parser;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.FindReplaceDocumentAdapter;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;

public class SCACompositeReference extends SCAReferenceBase implements IReference, IPromote, ISourceLocator 
{
	private SCAComposite fComposite;
	private String fPromote;
	/**
	 * Cached 1-based line number; -1 means it has not been found yet.
	 */
	private int fLineNumber = -1;

	public SCACompositeReference(SCAComposite composite, String name)
	{
		super(name);
		fComposite = composite;
	}

	public SCAComposite getComposite() {
		return fComposite;
	}

	/**
	 * Delegates to the three-argument constructor with a null target.
	 */
	public SCACompositeReference(String name, String promote) 
	{
		this(name, promote, null);
	}

	public SCACompositeReference(String name, String promote, String target) 
	{
		super(name);
		fPromote = promote;
		fTarget = target;
	}

	public String getPromote() { return this.fPromote; }

	public void setPromote(String promote) {
		fPromote = promote;
	}

	public int getLineNumber(IDocument document) 
	{
		if (fLineNumber >= 0) {
			// already found
			return fLineNumber;
		}
		FindReplaceDocumentAdapter adapter = new FindReplaceDocumentAdapter(document);
		// fName goes into the pattern as is. The pattern needs at least one whitespace character
		// after the tag name and allows any whitespace around the equals sign.
		String findString = "<reference(\\s)+name(\\s)*=(\\s)*\"" + fName + "\"";
		try {
			IRegion region = adapter.find(0, findString, true, true, false, true);
			if (region == null) {
			  // can't find
			  return -1;
			}
			// to calculate the line number based on offset
			int offset = region.getOffset();
			int lineNumber = document.getLineOfOffset(offset);
			if (lineNumber >= 0) {
				fLineNumber = lineNumber + 1; // the number returned as 0 based
			}
			return fLineNumber;
		} 
		catch (BadLocationException e) {
			return -1;
		}
	}
}
