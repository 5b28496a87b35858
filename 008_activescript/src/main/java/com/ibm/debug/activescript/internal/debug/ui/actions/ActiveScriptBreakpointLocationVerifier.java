package com.ibm.debug.activescript.internal.debug.ui.actions;

import com.ibm.debug.activescript.internal.debug.ui.editors.ScriptEditor;
import com.ibm.sed.editor.StructuredTextEditor;
import com.ibm.sed.flatmodel.impl.FlatNode;
import com.ibm.sed.model.xml.TextImpl;

import java.util.Hashtable;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.ui.part.EditorPart;
import org.eclipse.ui.texteditor.AbstractTextEditor;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Figures out to which line to set a breakpoint before breakpoint is set.
 */
public final class ActiveScriptBreakpointLocationVerifier {
	private final static String SCRIPT_TAG = "script"; //$NON-NLS-1$		
	private static final String XML_COMMENT_START = "<!--"; //$NON-NLS-1$
	private static final String XML_COMMENT_END = "-->"; //$NON-NLS-1$	
	private static final String startScript = "<script"; //$NON-NLS-1$
	private static final String endScript = "</script"; //$NON-NLS-1$
	
	
	public class ScriptBlockInfo {
		
		private String scriptContent;
		private int scriptCharStart;
		
		public int getScriptCharStart() {
			return scriptCharStart;
		}
		
		public String getScriptContent() {
			return scriptContent;
		}
		
		public void setScriptCharStart(int charStart) {
			scriptCharStart = charStart;
		}
		
		public void setScriptContent(String scriptContent) {
			this.scriptContent = scriptContent;
		}
		
	}
	
	
	/**
	 * Cache from line number to the script block spanning it. It is never cleared, so entries go
	 * stale if the document is edited while this instance is alive.
	 */
	private Hashtable scriptInfo = new Hashtable(1);
	
	/**
	 * Returns -1 if a valid breakpoint location in the document is non-existent.  
	 * A line is only valid if it holds non-whitespace content of a script block.
	 */
	public int getValidBreakpointLocation(StructuredTextEditor ste, int breakPointPos) {
		Document dom = ste.getDOMDocument();
		
		if (dom!=null) {
			NodeList list = dom.getElementsByTagName(SCRIPT_TAG);			
			
			for (int i=0;i<list.getLength();i++) {
				Node node = list.item(i);
				
				// Returns the requested line unchanged. A line is never moved to a nearby valid
				// line; it is either accepted or rejected with -1.
				if(lineNumberInScriptRange(ste, breakPointPos, node)) {
						return breakPointPos;											
				}
			}			
		}
				
		return -1;
	}

	
	private boolean lineNumberInScriptRange(StructuredTextEditor ste,int lineNumber, Node node) {
		boolean retVal = false;
		// Only a text first child counts. Script elements that are empty or start with another
		// node type are treated as containing no script.
		Node child = node.getFirstChild();
		
		if(child != null) {
			if (child instanceof TextImpl) {
				String scriptContent = ((TextImpl)child).getData();
				// charStart becomes the document offset of the first non-whitespace character.
				// Example: text at offset 100 reading "\n  <!-- x -->" gives 103, then 107 after
				// the comment opener, then 108 after the space before x.
				int charStart = ((FlatNode)((TextImpl)child).getFirstFlatNode()).getStartOffset() + countLeadingWhiteSpace(scriptContent);
				
				// Trimming trailing whitespace is what lets the endsWith check find "-->" when it
				// is followed by a newline.
				String content = new String(scriptContent.trim());
				if (content.startsWith(XML_COMMENT_START)) {
					content = content.substring(XML_COMMENT_START.length());
					charStart+=XML_COMMENT_START.length();
				}
				if (content.endsWith(XML_COMMENT_END)) {
					content = content.substring(0, content.length() - XML_COMMENT_END.length());
				}
				charStart+=countLeadingWhiteSpace(content);
				
				content = content.trim();
				int contentLength = content.length();
				
				 try {
					 IDocument doc = ((AbstractTextEditor)ste).getDocumentProvider().getDocument(((EditorPart) ste).getEditorInput());
					 			 				 
					 // get the offset and length for the line that the position is on
					 int lineStart = doc.getLineOffset(lineNumber);
					 int lineLength = doc.getLineLength(lineNumber);
					 
					 // Check the various conditions that would allow a breakpoint to be set on the line:
					 //     - Is there any non-whitespace script content on this line
					 //     - Does this line occur within the script block's range
					 
					 // Check to see if this line occurs within the script block's range
					 if ((lineStart + lineLength) <= charStart) {
							 return false;
					 }
					 // A line starting at or after the end of the trimmed content lies past the
					 // script.
					 if (lineStart >= (charStart + contentLength)) {
							 return false;
					 }
					 
					 // Determine if there is any non-whitespace script content on this line
					 boolean anyNonWhitespaceContent;
					 // end and pos are line-relative indices clipped to the content range.
					 // Example: lineStart 100, lineLength 20, charStart 108, contentLength 50
					 // gives pos 8 and end 20.
					 int end = (((lineStart+lineLength) > (charStart+contentLength)) ? (charStart+contentLength)-lineStart : lineLength);
					 int pos = (charStart > lineStart) ? charStart-lineStart : 0;

					 for (anyNonWhitespaceContent=false; pos<end; pos++) {
							 // Adding lineStart and subtracting charStart turns a line-relative
							 // index into an index in content. In the example above this scans
							 // content[0..11].
							 if (!Character.isWhitespace(content.charAt(pos+lineStart-charStart))) {
							 		anyNonWhitespaceContent = true;
							 		break;
							 }
					 }
					 if (!anyNonWhitespaceContent) {
							 return false;
					 }
					 
					 // Both bounds are inclusive line numbers of the content's first and last
					 // offsets.
					 if (lineNumber >= doc.getLineOfOffset(charStart) && lineNumber <= doc.getLineOfOffset(charStart+contentLength)) {
							 return true;
					 }
					 
				 } catch (BadLocationException e) {}
			}											
		}
		return retVal;
	}
	
	private int countLeadingWhiteSpace(String s) {
		int i = 0;
		for (;i<s.length();i++) {
			if (!Character.isWhitespace(s.charAt(i))) {
				break;
			}
		}
		return i;
	}
	
	private int countTrailingWhiteSpace(String s) {
		int i = s.length()-1;
		int count = 0;
		for (;i>=0;i--) {
			if (!Character.isWhitespace(s.charAt(i))) {
				break;
			}
			count++;
		}
		return count;
	}
	
	
	/**
	 * Finds the first script element whose raw text (untrimmed, comment markers included) touches
	 * the line. Returns null for a null editor, a negative line, no match or a bad offset. Only
	 * hits are cached, so misses rescan the DOM.
	 */
	private ScriptBlockInfo getScriptBlockInfo(ScriptEditor editor, int lineNumber) {
		if (editor == null) {
			return null;
		}
		if (lineNumber < 0) {
			return null;
		}
		
		if (scriptInfo.get(new Integer(lineNumber)) != null) {
			return (ScriptBlockInfo)scriptInfo.get(new Integer(lineNumber));	
		}
			
		String scriptContents = null;
		int charStart = -1;
		
		try {
			Document dom = ((StructuredTextEditor) editor).getDOMDocument();
			IDocument doc = ((AbstractTextEditor)editor).getDocumentProvider().getDocument(((EditorPart)editor).getEditorInput());
			NodeList list = dom.getElementsByTagName(SCRIPT_TAG);
			
			for (int i=0;i<list.getLength();i++) {
				Node node = list.item(i);
				Node child = node.getFirstChild();
				
				if(child != null) {
					if (child instanceof TextImpl) {
						int blockStart = ((FlatNode)((TextImpl)child).getFirstFlatNode()).getStartOffset();
						String scriptBlock = ((TextImpl)child).getData();
						int contentLength = scriptBlock.length();
		
						// Now check to see if the given line number runs through any
						// portion of this script block
						if ((lineNumber >= doc.getLineOfOffset(blockStart)) &&
							(lineNumber <= doc.getLineOfOffset(blockStart+contentLength))) {
							
							// Return the Info
							scriptContents = scriptBlock;
							charStart = blockStart;
							break;
						}
					}											
				}
			}
		} catch (BadLocationException e) {
			return null;
		}
		
		// charStart stays -1 only when no block matched.
		if (charStart != -1) {
			ScriptBlockInfo sbi = new ScriptBlockInfo();
			sbi.setScriptContent(scriptContents);
			sbi.setScriptCharStart(charStart);
			scriptInfo.put(new Integer(lineNumber), sbi);
			return sbi;
		} else {
			return null;
		}
		
	}
	
	public String getScriptBlockContent(ScriptEditor editor, int lineNumber) {
		ScriptBlockInfo sbi = getScriptBlockInfo(editor, lineNumber);
		if (sbi != null) {
			return sbi.getScriptContent();	
		} else {
			return null;
		}		
	}

	public int getScriptBlockCharStart(ScriptEditor editor, int lineNumber) {
		ScriptBlockInfo sbi = getScriptBlockInfo(editor, lineNumber);
		if (sbi != null) {
			return sbi.getScriptCharStart();	
		} else {
			return -1;
		}
	}		
}
