/*
 * Recovers a diagram node's source file and line number by matching its tooltip text word by word
 * against the tooltip template for the node's type, and keeps the result together with the node
 * name. parseTooltip picks the template and walks both token streams in step. It takes the line
 * from the {1} placeholder and the file from the {2} placeholder, and locateInfo cuts a value out
 * of a token that holds more than the placeholder. Equality and hashing use the node name, source
 * name and line together.
 */
package com.ibm.debug.pdt.visual.internal.debug;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Given a node in the PCF Diagram, the tooltip text is parsed to extract the source information.
 */
public class PCFNodeSourceLocation 
{
	private String fNodeName;
	private String fSourceName;
	private int fLineNumber;
	
	public PCFNodeSourceLocation(String nodeName, String sourceName, int lineNumber)
	{
		fNodeName = nodeName;
		fSourceName = sourceName;
		fLineNumber = lineNumber;
	}
	
	public static PCFNodeSourceLocation parseTooltip(String nodeName, String nodeType, String tooltip)
	{
		// A null or blank tooltip gives null at once, before any template is read.
		if (tooltip == null || tooltip.trim().length() == 0)
		{
			return null;
		}
		
		String tooltipTemplate = com.ibm.systemz.common.analysis.core.Messages.PCF_OTHERNODE_TOOLTIP;		
		
		// See PCF_OTHERNODE_TOOLTIP, PCF_PROGRAM_TOOLTIP.
		
		
		
		String fileName = null;
		
		// -1 marks a line number that was never found; a result can still carry it when only the
		// file name matched.
		int lineNum = -1;
		
		// Both program kinds share one template, and section, paragraph and procedure each have
		// their own. Any other node type keeps the other-node template.
		switch (nodeType)
		{
			case "pl1_program":
			case "cobol_program":
				tooltipTemplate = com.ibm.systemz.common.analysis.core.Messages.PCF_PROGRAM_TOOLTIP;
				break;
			case "section":
				tooltipTemplate = com.ibm.systemz.common.analysis.core.Messages.PCF_SECTION_TOOLTIP;
				break;
			case "paragraph":
				tooltipTemplate = com.ibm.systemz.common.analysis.core.Messages.PCF_PARAGRAPH_TOOLTIP;
				break;
			case "procedure":			
				tooltipTemplate = com.ibm.systemz.common.analysis.core.Messages.PCF_PROCEDURE_TOOLTIP;
				break;
			default:
				// Other node type already set.
				break;
		}
	
		StringTokenizer strTokenizer1;
		StringTokenizer strTokenizer2;
		
		try
		{
		
		strTokenizer1 = new StringTokenizer(tooltip);		
		strTokenizer2 = new StringTokenizer(tooltipTemplate);		
	
		String svalue = null;
		String cvalue = null;
		
			// Tokens are split on whitespace and paired by position, so the tooltip must follow
			// the template word for word. If the tooltip has more words, the template runs out and
			// nextToken throws, which ends the loop with whatever was found so far.
			while(strTokenizer1.hasMoreTokens())
			{
				svalue = strTokenizer1.nextToken();
				cvalue = strTokenizer2.nextToken();			
	
				// A template token containing {1} yields the line number: the whole tooltip token
				// when the template token is exactly the placeholder, otherwise the part that
				// locateInfo cuts out.
				if (cvalue.contains("{1}"))
				{
					if (cvalue.equals("{1}"))
					{
						lineNum = Integer.parseInt(svalue);
					}
					else
					{
						lineNum = Integer.parseInt(locateInfo(svalue,cvalue));
					}
				}
				else
				if (cvalue.contains("{2}"))
				{
					// {1} is tested first, so {2} is handled only in tokens without {1}; it sets
					// the file name in the same way.
					if (cvalue.equals("{2}"))
					{
						fileName = svalue;	
					}
					else
					{
						fileName = locateInfo(svalue,cvalue);
					}
				}
			}
		}
		catch (NumberFormatException e)
		{
			// This is probably because the integer matching '{1}' was not found.
			// Assume the tooltip has more material than the template.
		}
		catch(NoSuchElementException e)
		{
			// Called nextToken() too many times - this should not happen...
			// Most likely reason. PCF_OTHERNODE_TOOLTIP is no longer the tooltip template.
		}
		catch(StringIndexOutOfBoundsException e)
		{
			// The token holding a placeholder did not contain the template's surrounding text.
		}
		
		// Any exception above ends parsing early but keeps the values already set. A file name
		// matched before a bad number still gives a result, with the line as last set or -1.
		if (fileName != null)
		{
			PCFNodeSourceLocation source = new PCFNodeSourceLocation(nodeName, fileName, lineNum);
			
			return source;
		}
		
		return null;

	}
	
	public String getNodeName()
	{
		return fNodeName;
	}
	
	public String getSourceName()
	{
		return fSourceName;
	}
	
	public int getLineNumber()
	{
		return fLineNumber;
	}
	
	/**
	 * Only an instance whose node and source names are both set compares by value, on node name,
	 * source name and line; if either name is null, equals returns false.
	 */
	public boolean equals(Object obj)
	{
		if (obj instanceof PCFNodeSourceLocation)
		{
			PCFNodeSourceLocation otherLocation= (PCFNodeSourceLocation) obj;
			if (fSourceName != null && fNodeName != null) 
			{
				if (fNodeName.equals(otherLocation.getNodeName()) && fSourceName.equals(otherLocation.getSourceName()) && fLineNumber == otherLocation.getLineNumber())
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Sums the three fields that equals compares, and falls back to the identity hash when either
	 * name is null, which matches the equals rule.
	 */
	public int hashCode()
	{
		if (fSourceName != null && fNodeName != null) 
		{
			return fNodeName.hashCode() + fSourceName.hashCode() + fLineNumber;
		}
		return super.hashCode();
	}	
	
	/**
	 * Returns the text that stands in the value token where the placeholder stands in the template
	 * token. The start is the placeholder's offset in the template, and the end is the first place
	 * the template text after the placeholder appears in the value, so the text before the
	 * placeholder must be the same length in both. Example: template line:{1}, and value line:42,
	 * become prefixline:{1},suffix and prefixline:42,suffix; begIdx is 11, the tail ,suffix is
	 * found at 13, and the result is 42.
	 */
	private static String locateInfo(String value, String refString)
	{
		int begIdx = 0;
		int endIdx = 0;
		String prefix = "prefix";
		String suffix = "suffix";
		String str = null;
		
		
		// Wrapping both strings in the same words puts text on both sides of a placeholder even at
		// either end of a token, so the tail searched for is never empty. If the tail is not
		// found, endIdx is -1 and substring throws, which parseTooltip catches.
		refString = prefix.concat(refString);
		refString = refString.concat(suffix);
		value = prefix.concat(value);
		value = value.concat(suffix);
			
		begIdx = refString.indexOf("{");
		str = refString.substring(refString.indexOf("}") + 1);
		endIdx = value.indexOf(str);
		
		value = value.substring(begIdx,endIdx);		
		
		return value;
	}
}
