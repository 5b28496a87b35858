/*
 * Checks and looks up XSL line breakpoints. getValidLocation accepts a requested line only when
 * the selected DOM node lies inside an XSL template element. findExistingBreakpoint scans the
 * platform breakpoint manager for an XSL line breakpoint that matches a resource, a URI name and a
 * line. Both methods are static and keep no state between calls.
 */
package com.ibm.debug.xsl.internal.breakpoints;

import com.ibm.debug.xsl.internal.core.XSLUtils;

import org.eclipse.core.resources.IResource;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IBreakpointManager;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class XSLBreakpointUtils {
	
	/**
	 * The ancestor walk requires this namespace URI; a template or stylesheet element in any other
	 * namespace is passed over.
	 */
	private static final String XSL_NAMESPACE = "http://www.w3.org/1999/XSL/Transform";
	private static final String XSL_STYLESHEET_TAG = "stylesheet";
	private static final String XSL_TEMPLATE_TAG = "template";

	/**
	 * Returns selectedLine unchanged when it is valid, else -1. selectedLine is one-based: a line
	 * of 0 passes the guard but asks the document for line -1, which throws BadLocationException
	 * and so also yields -1.
	 */
	public static int getValidLocation(Document doc, IDocument document, Node selectedNode, int selectedLine) {
		if(doc == null || document == null || selectedNode == null || selectedLine < 0) {
			return -1;
		}
		
		try {
			// Look for specified line
			IRegion lineInfo = document.getLineInformation(selectedLine - 1);
			String lineContents = document.get(lineInfo.getOffset(), lineInfo.getLength());
			lineContents = lineContents.trim();

		
			// Navigate to the 'template' root node in the current context or any of its ancestors
			Node currentNode = selectedNode;
			Node templateRuleNode = null;
			
			// Walks up from the selected node through its ancestors. The walk ends at the first
			// XSL template (a hit), or at the XSL stylesheet element or the top of the tree (a
			// miss). For example, a node inside xsl:template inside xsl:stylesheet hits, while a
			// node directly under xsl:stylesheet misses.
			while(currentNode != null) {
				if(currentNode.getNodeType() == Node.ELEMENT_NODE) {
					String localName = currentNode.getLocalName();					
					// A null local name, as in a DOM built without namespace support, cannot match
					// either tag, so the walk moves on to the parent.
					if(localName == null) {
						currentNode = currentNode.getParentNode();
						continue;
					}
					
					if(localName.equals(XSL_TEMPLATE_TAG)) {
						String namespace = currentNode.getNamespaceURI();
						if(namespace != null && namespace.equals(XSL_NAMESPACE)) {
							templateRuleNode = currentNode;
							break;
						} 
					}
					
					if (localName.equals(XSL_STYLESHEET_TAG))
					{
						String namespace = currentNode.getNamespaceURI();
						if(namespace != null && namespace.equals(XSL_NAMESPACE)) {
							break;
						} 
					}
				}
					
				currentNode = currentNode.getParentNode();
			}
			
			// Specified breakpoint is not in an 'template' node
			if(templateRuleNode == null) {
				return -1;
			}
			
			// TODO: Verify line validity
		} catch(BadLocationException e) {
			return -1;
		}
		
		return selectedLine;		
	}
	
	/*
	 * Determine if a breakpoint at the specified resource, file URI and line
	 * number already exists.  If one is found, return it.  Otherwise, return null.
	 */
	public static XSLBreakpoint findExistingBreakpoint(IResource resource, String uriName, int lineNum) {
		IBreakpointManager mgr = DebugPlugin.getDefault().getBreakpointManager();
		IBreakpoint breakpoints[] = mgr.getBreakpoints();
		
		// The first match in the manager's order is returned. Breakpoints of any other type are
		// ignored.
		for(int i = 0; i < breakpoints.length; i++) {
			if(breakpoints[i] instanceof XSLLineBreakpoint) {
				XSLLineBreakpoint breakpoint = (XSLLineBreakpoint)breakpoints[i];

				try {
					if(breakpoint.getResource().equals(resource) &&
					   breakpoint.getURIName().equals(uriName) &&
					   breakpoint.getLineNumber() == lineNum)
					{
							return breakpoint;
					}
				} catch(NullPointerException e) {
					XSLUtils.logError(e);
				}
			}
		}
		
		return null;
	}	
}
