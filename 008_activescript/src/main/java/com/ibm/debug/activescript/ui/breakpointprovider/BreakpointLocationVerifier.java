package com.ibm.debug.activescript.ui.breakpointprovider;

import com.ibm.debug.activescript.internal.debug.ui.ActiveScriptDebugUIPlugin;
import com.ibm.sed.editor.extensions.SourceEditingTextTools;

import java.util.Hashtable;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Maps editor lines to the script elements of an HTML DOM so that breakpoints land only on script
 * code.
 */
public final class BreakpointLocationVerifier {

	private static final String SCRIPT_TAG = "script";
	private static final String XML_COMMENT_START ="<!--";
	private static final String XML_COMMENT_END ="-->";
	
	
	/**
	 * Raw text of one script block and the document offset where that text starts.
	 */
	public class ScriptBlockInfo {
		private int scriptCharStart;
		private String scriptContent;
		
		public int getScriptCharStart() {
			return scriptCharStart;
		}
		public String getScriptContent() {
	
			return scriptContent;
		}
		public void setScriptCharStart(int i) {
			scriptCharStart = i;
		}
		public void setScriptContent(String string) {
			scriptContent = string;
		}
	}
	
	/**
	 * Holds found blocks keyed by zero-based line. Entries are never removed, so they reflect the
	 * document as it was when first looked up.
	 */
	private Hashtable scriptInfo = new Hashtable(1);
	/**
	 * Return the line number if it lies in a script block, else -1.
	 * Without a DOM document the line number is returned unchanged.
	 * @param document
	 * @param lineNumber
	 */
	public int getValidBreakpointLocation(Document document, IDocument iDocument, int lineNumber)
	{
		//Find line breakpoint should break at, avoiding white space and comments for HTML documents
		if ( document != null )
		{
			NodeList nodeList = document.getElementsByTagName(SCRIPT_TAG);
			
			int length = nodeList.getLength();
			for (int i = 0; i < length; i ++ )
			{
				// Any one script block accepting the line is enough. With no script elements the
				// result is -1.
				if (lineNumberInScriptRange(iDocument, lineNumber, nodeList.item(i)) )
					return lineNumber;
				
			}
			return -1;
		}

		return lineNumber;


	}
	
	/**
	 * True when the zero-based line overlaps non-whitespace script text after surrounding
	 * whitespace and an HTML comment wrapper are dropped. Example: text "  <!-- x -->" at offset
	 * 100 gives start 107 (2 spaces, 4 for "<!--", 1 space) and data "x" of length 1.
	 */
	private boolean lineNumberInScriptRange(IDocument iDocument, int lineNumber, Node script)
	{
		SourceEditingTextTools st = ActiveScriptDebugUIPlugin.getSourceEditingTextTools();
		if (st == null)
			return false;
		//There is a single text node under each script block
		Node node = script.getFirstChild();
		
		if ( node != null && node instanceof Text)
		{
			String data  = ((org.w3c.dom.Text)node).getData();
			
			// start always holds the document offset of data's first character, and each strip
			// below keeps the two in step.
			int start = st.getStartOffset(node) + countLeadingWhiteSpace(data);	
			data = data.trim();
			
			//If the text block begins and ends with the XML comment block characters, we need to move down the 
			//lines.
			if ( data.startsWith(XML_COMMENT_START) )
			{
				start = start + XML_COMMENT_START.length();
				data = data.substring(XML_COMMENT_START.length());
			}
					
			// Stripping the tail leaves start unchanged because start refers to the front.
			if ( data.endsWith(XML_COMMENT_END) )
			{
				//remove the ending XML tags;
				data = data.substring(0, data.length() - XML_COMMENT_END.length());
			}
			
			//If after first white space, comment, white space in comment, comment, white space, string
			//After this, white space is OK.
			start = start + countLeadingWhiteSpace(data);	
			data = data.trim();
			int length = data.length();
			
			try
			{
				int offset = iDocument.getLineOffset(lineNumber);
				int offsetLength = iDocument.getLineLength(lineNumber);
				
				if (offset + offsetLength <= start )
					return false;
									
				// The line begins at or after the end of the script text.
				if ( offset >= start + length)
					return false;
				
				//If all white space, return false;
				int end = offsetLength;
				// Clip the scan to the part of the line inside the script text. Both end and
				// startOffset are relative to the line start.
				if ( start +length < offset + offsetLength)
					end = start + length - offset;
				
				boolean whiteSpace = true;
				int startOffset = 0;
				if ( start > offset )
					startOffset = start - offset;
					
					
				for (int i = startOffset; i < end; i ++)
				{
					// Converts a line-relative index into an index in data. With line offset 110,
					// start 107 and i 0, this reads data[3].
					char c = data.charAt(i + offset - start);
					
					if ( ! Character.isWhitespace(c) )
					{
						whiteSpace = false;
						break;
					}
				}
				
				if ( whiteSpace )
					return false;

				//Check for overlap on document lines.
				//Start offset.
				if ( lineNumber >= iDocument.getLineOfOffset(start) )
				{
					//end offset
					if ( lineNumber <= iDocument.getLineOfOffset(start + length) )
						return true;
				}

			}
			catch(BadLocationException ble)
			{
				// A line outside the document is never a breakpoint location.
				return false;
			}
			
		}
		return false;
		
	}
	
	/**
	 * Returns 0 for an empty or non-blank-leading string.
	 */
	private int countLeadingWhiteSpace(String data)
	{
		int length = data.length();
		int count = 0;
		for (int i = 0; i < length; i ++)
		{
			if ( Character.isWhitespace(data.charAt(i)) )
			{
				count ++;
			}
			else
			{
				break;
			}
		}
		return count;

	}
	/**
	 * return the ScriptBlockInfo for the document, a given line, and corresponding DOM document.
	 */
	private ScriptBlockInfo getScriptBlockInfo(Document document, IDocument iDocument, int lineNumber)
	{
		// Unlike lineNumberInScriptRange, this keeps the raw text node with its whitespace and
		// comment markers. Only successful lookups are cached.
		if ( lineNumber < 0 )
			return null;
			
		// A cache hit returns the block this instance found for the line earlier.
		if ( scriptInfo.get(new Integer(lineNumber)) != null ) {
			return (ScriptBlockInfo) scriptInfo.get(new Integer(lineNumber));
		}

		try
		{
			int start = -1;
			String scriptContent = null;
			SourceEditingTextTools st = ActiveScriptDebugUIPlugin.getSourceEditingTextTools();
			if (st == null)
				return null;
			
			//Find the script block containing target line.
			NodeList nodeList = document.getElementsByTagName(SCRIPT_TAG);
			
			int length = nodeList.getLength();
			for (int i = 0; i < length; i ++ )
			{
				Node node = nodeList.item(i). getFirstChild();
				
				start = st.getStartOffset(node);
		//There is a single text node under each script block
					if ( node != null && node instanceof Text)
					{
						String data = ((org.w3c.dom.Text)node).getData();
						int lengthData = data.length();
						
						if ( lineNumber >= iDocument.getLineOfOffset(start) )
						{
							// The line lies between the lines of the text's first and last
							// characters. The first such block wins.
							if ( lineNumber <= iDocument.getLineOfOffset(start + lengthData) )
							{
								//Found block
								scriptContent = data;
								break;
							}
						}
					}
						
				// Reset so that a last block that does not match is not reported as found.
				start = -1;
				}
				// start stays set only after the loop breaks on a matching block.
				if (start != -1) {
					ScriptBlockInfo info = this.new ScriptBlockInfo();
					info.setScriptContent(scriptContent);
					info.setScriptCharStart(start);
					scriptInfo.put(new Integer(lineNumber), info);
					return info;
				}
				return null;
			
			}
			
		catch(BadLocationException ble)
		{
			return null;
			
		}

	}

	/*
	 * This method returns the content of a script block containing lineNumber
	 */
	public String getScriptBlockContent(Document DOMdoc, IDocument baseDoc, int lineNumber) {
		// Null inputs or a negative line give null, the same as when no block contains the line.
		if (DOMdoc == null)
			return null;
		if (baseDoc == null) 
			return null;
		if (lineNumber < 0)
			return null;
		ScriptBlockInfo info = getScriptBlockInfo(DOMdoc, baseDoc, lineNumber);
		if (info != null)
			return	info.getScriptContent();
		return null;
	}
	
	/**
	 * Returns the start offset of the containing block's raw text node, or -1 as in
	 * getScriptBlockContent.
	 */
	public int getScriptBlockCharStart(Document DOMdoc, IDocument baseDoc, int lineNumber) {
		if (DOMdoc == null)
			return -1;
		if (baseDoc == null) 
			return -1;
		if (lineNumber < 0)
			return -1;
		ScriptBlockInfo info = getScriptBlockInfo(DOMdoc, baseDoc, lineNumber);
		if (info != null)
			return	info.getScriptCharStart();
		return -1;
	}


}
