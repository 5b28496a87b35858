/*
 * Decides whether a JavaScript line breakpoint may be placed on a line of a page, and creates one.
 * addBreakpoint follows the same order as the Java provider: resolve the file from the editor
 * input, and stop silently if a JavaScript line breakpoint already sits on that resource and line.
 * It then requires a JavaScript page language and a valid position. Only scriptlet, expression and
 * declaration elements count here, and a page whose page directives declare no language is
 * rejected. Position checks use the inherited lineNumberInScriptRange with the static fTool, which
 * must be set first.
 */
package com.ibm.debug.wsa.internal.breakpoints;

import com.ibm.debug.javascript.JavascriptLineBreakpoint;
import com.ibm.debug.wsa.internal.core.StatusInfo;
import com.ibm.debug.wsa.internal.core.WSAUtils;
import com.ibm.sse.editor.extensions.breakpoint.SourceEditingTextTools;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IBreakpointManager;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.jface.text.IDocument;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 
 * A breakpoint provider for the Javascript language.
 */
public class WSAJavascriptBreakpointProvider extends WSAAbstractBreakpointProvider
{
	/**
	 * Message keys are this prefix plus a suffix, resolved by WSAUtils.getResourceString into
	 * status text.
	 */
	private static final String PREFIX = "wsa_javascript_breakpoint_provider."; //$NON-NLS-1$

	private static final String INVALID_RESOURCE = PREFIX + "invalid_resource";  //$NON-NLS-1$
	private static final String INVALID_PAGE_LANGUAGE = PREFIX + "page_language"; //$NON-NLS-1$
	private static final String INVALID_LOCATION = PREFIX + "invalid_location"; //$NON-NLS-1$

	private static final String JSP_DIRECTIVE_PAGE = "jsp:directive.page"; //$NON-NLS-1$
	/**
	 * Language values that mark a page as JavaScript; contains matches them ignoring case.
	 */
	private static final String JAVASCRIPT_LANGUAGE_KEYS[] = {"javascript", "javascript1.0", "javascript1.1_3", "javascript1.2", "javascript1.3", "javascript1.4", "javascript1.5", "javascript1.6", "jscript", "sashscript"}; //$NON-NLS-10 //$NON-NLS-9 //$NON-NLS-8 //$NON-NLS-7 //$NON-NLS-6 //$NON-NLS-5 //$NON-NLS-4 //$NON-NLS-3 //$NON-NLS-2 //$NON-NLS-1
	/**
	 * Only these full names are debuggable; taglib-prefixed elements are not considered here.
	 */
	private static final String JAVASCRIPT_DEBUGGABLE_ELEMENTS[] = {"jsp:scriptlet", "jsp:expression", "jsp:declaration"}; //$NON-NLS-3 //$NON-NLS-2 //$NON-NLS-1
	
	/**
	 * Static and shared by every instance; while it is null, lineNumberInScriptRange returns
	 * false, so every position is rejected.
	 */
	private static SourceEditingTextTools fTool = null;

	/**
	 * Method isValidPosition.
	 * @param Document doc
	 * @param IDocument idoc
	 * @param int line
	 * @return boolean
	 */
	private boolean isValidPosition(Document doc, IDocument idoc, int line)
	{
		if (doc == null) {
			return false;
		}
		else if (idoc == null) {
			return false;
		}
		
		String lineText = getLineText(idoc, line);		
		// Trimmed text is compared, so a line holding only "  %> " or a "//" comment is rejected
		// before the DOM scan.
		if (lineText.equals("") || lineText.equals("{") || lineText.equals("}") || lineText.equals("<%") || lineText.equals("%>") || isComment(lineText)) {
			return false;
		}
		 
		// Every element in document order; the first debuggable one whose script range covers the
		// line accepts the position.
		NodeList nodeList = doc.getElementsByTagName("*");  //$NON-NLS-1$
		for( int i=0; i<nodeList.getLength(); i++)
		{
			if( isValidNode(doc, nodeList.item(i)) && lineNumberInScriptRange(idoc, line, nodeList.item(i), fTool) )
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Method isValidNode.
	 * @param Document doc
	 * @param Node n
	 * @return boolean
	 */
	private boolean isValidNode(Document doc, Node n)
	{
		if( doc == null || n == null )
			return false;
			
		// Compares the whole node name, so only the "jsp:" forms listed match.
		for( int i=0; i<JAVASCRIPT_DEBUGGABLE_ELEMENTS.length; i++ )
		{
			if( n.getNodeName().equals( JAVASCRIPT_DEBUGGABLE_ELEMENTS[i] ) )
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Method isPageLanguageJavaScript.
	 * @param Document doc
	 * @return boolean
	 */
	private boolean isPageLanguageJavaScript(Document doc)
	{
		if( doc == null ) {
			return false;
		}
		
		NodeList pageDirectives = doc.getElementsByTagName( JSP_DIRECTIVE_PAGE );
		
		for( int i=0; i<pageDirectives.getLength(); i++)
		{
			Node n = pageDirectives.item(i);	
			// The first page directive carrying a language attribute decides; directives without
			// one are skipped.
			Node languageNode = n.getAttributes().getNamedItem("language");  //$NON-NLS-1$
			
			if( languageNode != null) //only one possible language attribute in a <jsp:page> action
			{
				String pageLanguage = languageNode.getNodeValue();
				
				// For example, "JScript" matches "jscript" through the case-insensitive lookup,
				// while "java" is not in the list and rejects the page.
				if( pageLanguage != null && pageLanguage.length() != 0 && contains(JAVASCRIPT_LANGUAGE_KEYS, pageLanguage) )
					return true;
				else
					return false;
			}
		}
		// No page directive declaring a language means the page is not treated as JavaScript.
		return false;
	}
	 
	protected static boolean contains(String[] haystack, String needle)
	{
		// Returns on the first case-insensitive match; an empty haystack gives false.
		for( int i=0; i<haystack.length; i++)
		{
			if( haystack[i].equalsIgnoreCase( needle ) )
				return true;
		}
		return false;
	}

	/**
	 * Check to see we already have a breakpoint set at the target line in the target resource
	 */
	private boolean isBreakpointExist(IResource res, int line)
	{
		IBreakpointManager manager = DebugPlugin.getDefault().getBreakpointManager();
		// Scans every breakpoint registered with the debug manager; only JavaScript line
		// breakpoints on the same resource and the same line count as a match.
		IBreakpoint[] breakpoints = manager.getBreakpoints();
		for (int i = 0; i < breakpoints.length; i++) {
			if (breakpoints[i] instanceof JavascriptLineBreakpoint) {
				JavascriptLineBreakpoint breakpoint = (JavascriptLineBreakpoint)breakpoints[i];
				try {
					if (!(breakpoint.getResource().equals(res)) || breakpoint.getLineNumber() != line)
						continue;
				}
				catch (CoreException e) {
					continue;
				}
				// Reached only on a match. A breakpoint whose resource or line cannot be read is
				// skipped.
				return true;
			}
		}
		return false;
	}

	/**
	 * Same path-to-name derivation as the Java provider: "/proj/WebContent/a/b.jsp" gives "a.b"
	 * and "/proj/x.jsp" gives "x".
	 */
	private static final String getTypeName( IResource res )
	{
			IPath path= res.getFullPath();
			if (path.segmentCount() > 2) {
				path= path.removeFirstSegments(2);
			} else {
				path= path.removeFirstSegments(1);
			}
			String typeName= path.toString().replace('/', '.');
			if (res.getFileExtension() != null)
				typeName= typeName.substring(0, typeName.lastIndexOf('.'));
			return typeName;
	}
	 
	/**
	 * @see IBreakpointProvider#addBreakpoint(Document, IDocument, IEditorInput, Node, int, int offset)
	 */
	public IStatus addBreakpoint(Document doc, IDocument idoc, IEditorInput input, Node node, int lineNumber, int offset) throws CoreException 
	{
		// Starts as OK; each rejecting branch sets an info message and returns before a breakpoint
		// is made.
		StatusInfo status = new StatusInfo();
		status.setOK();
		
		IResource res;
		if (input instanceof IFileEditorInput)
			res = ((IFileEditorInput)input).getFile();
		else
			res = null;
		if (res == null) {
			status.setInfo(WSAUtils.getResourceString(INVALID_RESOURCE));
			return status;
		}
		
		// An existing breakpoint returns OK unchanged, so a second request creates no duplicate;
		// it is checked before language and position.
		if (isBreakpointExist(res, lineNumber)) {
			return status;
		}
		else if (!isPageLanguageJavaScript(doc)) {
			status.setInfo(WSAUtils.getResourceString(INVALID_PAGE_LANGUAGE));
			return status;
		}
		else if (!isValidPosition(doc, idoc, lineNumber)) {
			// The breakpoint is only built in the final branch, with -1 for both character offsets
			// so no character range is set, and this method keeps no reference to it.
			status.setInfo(WSAUtils.getResourceString(INVALID_LOCATION));
			return status;										
		}
		else {
			// ignore column suggested for breakpoint position
			new JavascriptLineBreakpoint(res, lineNumber, -1, -1);
		}
	
		return status;
	}

	/*
	 * @see IBreakpointProvider#setSourceEditingTextTools(SourceEditingTextTools)
	 */
	public void setSourceEditingTextTools(SourceEditingTextTools tool) {
		// A null argument is ignored, keeping the tool already set.
		if (tool != null)
			fTool = tool;
	}
	
	/*
	 * @see IBreakpointProvider#getResource(IEditorInput)
	 */
	public IResource getResource(IEditorInput input) {
		// Returns the workspace root whatever the input.
		return ResourcesPlugin.getWorkspace().getRoot();
	}
}
