package com.ibm.debug.wsa.internal.breakpoints;

import com.ibm.sse.editor.extensions.breakpoint.IBreakpointProvider;
import com.ibm.sse.editor.extensions.breakpoint.SourceEditingTextTools;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * Abstract class for a breakpoint provider.
 */
public abstract class WSAAbstractBreakpointProvider implements IBreakpointProvider {

	/**
	 * Method getLineText.
	 * @param IDocument idoc
	 * @param int line
	 * @return String
	 */
	protected String getLineText(IDocument idoc, int line) {
		if (idoc == null)
			return null;

		try {
			IRegion region = idoc.getLineInformation(line-1);
			return idoc.get(region.getOffset(), region.getLength()).trim();
		}
		catch (BadLocationException e) {
			return null;
		}
	}

	/**
	 * Method isComment.
	 * @param String lineText
	 * @return boolean
	 */
	protected boolean isComment(String lineText) {
			
		// Only a "//" prefix counts. Callers pass trimmed text, and a line opening a block comment
		// is not matched here.
		if (lineText.startsWith("//"))
			return true;
		else
			return false;
	}
	
	/**
	 * Method countLeadingWhiteSpace.
	 * @param String s
	 * @return int
	 */
	protected int countLeadingWhiteSpace(String s)
	{
		int len = 0;
		// Stops at the first non-whitespace character, so an empty string gives 0.
		for(int i = 0; (i < s.length()) && Character.isWhitespace(s.charAt(i)); i++)
		{
			len++;
		}
		
		return len;
	}
	
	/**
	 * Method lineNumberInScriptRange.
	 * @param IDocument idoc
	 * @param int line
	 * @param Node node
	 * @param SourceEditingTextTools fTool
	 * @return boolean
	 */
	protected boolean lineNumberInScriptRange(IDocument idoc, int line, Node node, SourceEditingTextTools fTool) {
		
		// Without text tools no offsets are known, so no line is accepted.
		if (fTool == null)
			return false;
		
		// Switch to the 0-based line numbers that IDocument uses.
		line = line - 1;
		Node child = node.getFirstChild();
	
		if(child != null && child instanceof Text) {
			
			String buf = ((Text)child).getData();
			int offset = fTool.getStartOffset(child);
			int num = countLeadingWhiteSpace(buf);
			// Shift past leading blanks so the range starts at the first non-blank character. Text
			// "\n  x=1;" at offset 100 gives the range 103 to 107. Offsets found in the trimmed
			// buf are relative to this point.
			offset += num;
			buf = buf.trim();
			int len = buf.length();
		
			try {
				int lineOffset = idoc.getLineOffset(line);
				int lineLen = idoc.getLineLength(line);
				// A line lying wholly after or before that range cannot be in it.
				if (lineOffset >= offset + len)
					return false;
				else if (lineOffset + lineLen <= offset)
					return false;
				else {
					int startOffset = 0;
					int startLineNum = idoc.getLineOfOffset(offset);
					int commentStartLineNum = startLineNum;
					int endOffset = 0;
					int endLineNum = idoc.getLineOfOffset(offset + len);
					int commentEndLineNum = endLineNum;
					boolean searchForCommentStart = true;
					boolean searchForCommentEnd = true;
					
					while (searchForCommentEnd) {
						
						do {
							//check for the start of a block comment
							if ((startOffset = buf.indexOf("/*", startOffset)) != -1) {
								commentStartLineNum = idoc.getLineOfOffset(offset + startOffset);
								startOffset += 2;
								
								/* check to see it the comment begins in this line-- we want to set the highlighted region for
								 * this node to include all lines inside the comment, except the current line.
								 */
								if (!getLineText(idoc, commentStartLineNum + 1).trim().startsWith("/*"))
									commentStartLineNum++;
							}
							else {
								searchForCommentStart = false;
								commentStartLineNum = startLineNum;
							}				
						} while(isComment(getLineText(idoc, commentStartLineNum + 1).trim()) && searchForCommentStart);
									
						
						do {
							//now check for the corresponding end of the block comment
							if ((endOffset = buf.indexOf("*/", endOffset)) != -1) {
								commentEndLineNum = idoc.getLineOfOffset(offset + endOffset);
								endOffset += 2;
									
								/* check to see it the comment ends in this line-- we want to set the highlighted region for
								 * this node to include all lines inside the comment, except the current line.
								 */
								if (!getLineText(idoc, commentEndLineNum + 1).trim().endsWith("*/"))
									commentEndLineNum--;
							}
							else
								searchForCommentEnd = false;
						} while(isComment(getLineText(idoc, commentEndLineNum + 1).trim()) && searchForCommentEnd);
						
						
						/* we found two separate block comments, so let's search for the last comment block in the scriptlet--
						 * the one that counts
						 */
						if (commentStartLineNum > commentEndLineNum) {
							commentStartLineNum = startLineNum;
							startOffset = 0;
							if (line <= commentEndLineNum)
								return false;
						}
												
						//make sure this line does not appear in a comment block
						if (((startOffset != -1) || (endOffset != -1)) && (line >= commentStartLineNum) && (line <= commentEndLineNum))
							return false;
					}
					
					// Otherwise the line only has to fall within the text's first and last lines.
					if (line >= startLineNum && line <= endLineNum)
						return true;
					else
						return false;
				}
			}
			catch (BadLocationException e) {
				return false;
			}
		}
		else {
			// Without a leading text child, only the start-tag line or the end-tag line qualifies.
			int offset = fTool.getNodeLocation(node).getStartTagStartOffset();
			try {
				if (idoc.getLineOfOffset(offset) == line)
					return true;
				
				offset = fTool.getNodeLocation(node).getEndTagStartOffset();
				if (idoc.getLineOfOffset(offset) == line)
					return true;
				
				return false;
			}
			catch (BadLocationException e) {
				return false;
			}
		}
	}
}
