/*
 * Decides whether a Java line breakpoint may be placed on a line of a JSP page, and creates it
 * through the JDT debug model. addBreakpoint resolves the editor input to a workspace file and
 * returns early if a breakpoint already exists for the derived type name and line. It then
 * requires a Java page language and a valid position before creating the breakpoint. A position is
 * valid when the line text is not trivial and the script range of some debuggable element, checked
 * by the inherited lineNumberInScriptRange, covers the line. That check reads the static fTool, so
 * setSourceEditingTextTools must supply a tool before any position can be accepted.
 */
package com.ibm.debug.wsa.internal.breakpoints;

import com.ibm.debug.wsa.internal.core.StatusInfo;
import com.ibm.debug.wsa.internal.core.WSAUtils;
import com.ibm.sse.editor.extensions.breakpoint.SourceEditingTextTools;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.debug.core.JDIDebugModel;
import org.eclipse.jface.text.IDocument;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 
 * A breakpoint provider for the Java language.
 */
public class WSAJavaBreakpointProvider extends WSAAbstractBreakpointProvider
{
	/**
	 * Message keys are this prefix plus a suffix, and WSAUtils.getResourceString turns them into
	 * the status text.
	 */
	private static final String PREFIX = "wsa_java_breakpoint_provider."; //$NON-NLS-1$

	private static final String INVALID_RESOURCE = PREFIX + "invalid_resource";  //$NON-NLS-1$
	private static final String INVALID_PAGE_LANGUAGE = PREFIX + "page_language"; //$NON-NLS-1$
	private static final String INVALID_LOCATION = PREFIX + "invalid_location";  //$NON-NLS-1$

	private static final String JSP_DIRECTIVE_PAGE = "jsp:directive.page"; //$NON-NLS-1$
	private static final String JSP_DIRECTIVE_TAGLIB = "jsp:directive.taglib"; //$NON-NLS-1$
	/**
	 * Full qualified names accepted by isValidNode; an element also counts when its prefix matches
	 * a taglib directive's prefix.
	 */
	private static final String JSP_DEBUGGABLE_ELEMENTS[] = {"jsp:scriptlet", "jsp:expression", "jsp:declaration", "jsp:useBean", "jsp:setProperty", "jsp:getProperty", "jsp:include"}; //$NON-NLS-6$ //$NON-NLS-5$ //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$

	/**
	 * Static, so one tool is shared by every instance of this provider. It stays null until a
	 * non-null tool is set, and while it is null lineNumberInScriptRange returns false, so no line
	 * passes isValidPosition.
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
		
		// getLineText takes a 1-based line and returns trimmed text, or null for an out-of-range
		// line; a null result skips the text filter and goes on to the node scan.
		String lineText = getLineText(idoc, line);		
		// Cheap rejections come before any DOM work: blank lines, lone braces, scriptlet
		// delimiters and lines starting with "//". For example, "  }  " trims to "}" and is
		// rejected.
		if (lineText != null && (lineText.equals("") || lineText.equals("{") || lineText.equals("}") || lineText.equals("<%") || lineText.equals("%>") || isComment(lineText))) {
			return false;
		}
		 
		// "*" matches every element in document order; the first element that is debuggable and
		// whose script range covers the line accepts the position.
		NodeList nodeList = doc.getElementsByTagName("*");  //$NON-NLS-1$
		for( int i=0; i<nodeList.getLength(); i++)
		{
			if( isValidNode(doc, nodeList.item(i)) && lineNumberInScriptRange(idoc, line, nodeList.item(i), fTool))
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
		
		// Recomputed for each node, so the taglib directives are read again for every element that
		// isValidPosition scans.
		String[] taglibPrefixes = getTaglibPrefixes( doc );
		if( taglibPrefixes != null && taglibPrefixes.length > 0)
		{
			for( int i=0; i<taglibPrefixes.length; i++)
			{
				// Slots for directives without a prefix attribute are null; equals is called on
				// the node's prefix, so those slots just fail to match.
				if( n.getPrefix() != null && n.getPrefix().equals( taglibPrefixes[i] ) )
				{
					return true;
				}
			}
		}
		
		// Compares the whole node name, so "jsp:scriptlet" matches but a different prefix such as
		// "x:scriptlet" does not.
		for( int i=0; i<JSP_DEBUGGABLE_ELEMENTS.length; i++ )
		{
			if( n.getNodeName().equals( JSP_DEBUGGABLE_ELEMENTS[i] ) )
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Method isPageLanguageJava.
	 * @param Document doc
	 * @return boolean
	 */
	private boolean isPageLanguageJava(Document doc)
	{
		if( doc == null ) {
			return false;
		}
		
		NodeList pageDirectives = doc.getElementsByTagName( JSP_DIRECTIVE_PAGE );
		
		for( int i=0; i<pageDirectives.getLength(); i++)
		{
			Node n = pageDirectives.item(i);	
			// Only the first page directive that carries a language attribute decides the result;
			// directives without one are skipped.
			Node languageNode = n.getAttributes().getNamedItem("language");  //$NON-NLS-1$
			
			if( languageNode != null) //only one possible language attribute in a <jsp:page> action
			{
				String pageLanguage = languageNode.getNodeValue();
				
				// Case is ignored, so "JAVA" passes; an empty value or any other language rejects
				// the page.
				if( pageLanguage != null && pageLanguage.length() != 0 && pageLanguage.equalsIgnoreCase("java") ) //$NON-NLS-1$
					return true;
				else
					return false;
			}
		}
		// A page with no page directive, or none declaring a language, is accepted as Java.
		return true;
	}

	/**
	 * Method getTaglibPrefixes.
	 * @param Document doc
	 * @return String[]
	 */
	private String[] getTaglibPrefixes(Document doc)
	{
		if( doc == null ) {
			return null;
		}
			
		NodeList taglibDirectives = doc.getElementsByTagName( JSP_DIRECTIVE_TAGLIB );
		// Sized to every taglib directive; slot i stays null when directive i has no prefix
		// attribute.
		String[] prefixes = new String[taglibDirectives.getLength()];
	
		for( int i=0; i<taglibDirectives.getLength(); i++)
		{
			Node n = taglibDirectives.item(i);
			Node prefixNode = n.getAttributes().getNamedItem("prefix");  //$NON-NLS-1$
			
			if( prefixNode != null)
			{
				prefixes[i] = prefixNode.getNodeValue();
			}
		}
		return prefixes;
	}
	
	/**
	 * Check to see we already have a breakpoint set at the target line in the target resource
	 */
	private boolean isBreakpointExist(IResource res, int line)
	{
		try
		{
			// The lookup uses the same getTypeName derivation as creation, so it finds breakpoints
			// made by addBreakpoint. A CoreException counts as no existing breakpoint, so creation
			// goes ahead.
			return JDIDebugModel.lineBreakpointExists(getTypeName(res), line) != null;
		}
		catch (CoreException e)
		{
			return false;
		}
	}
	
	/**
	 * Method getTypeName.
	 * @param res
	 * @return String
	 */
	private static final String getTypeName( IResource res )
	{
			IPath path= res.getFullPath();
			// The full path starts with the project. With more than two segments the project and
			// the next folder are dropped: "/proj/WebContent/a/b.jsp" becomes "a/b.jsp", which
			// then gives "a.b". With two segments only the project is dropped: "/proj/x.jsp" gives
			// "x".
			if (path.segmentCount() > 2) {
				// assuming no source containers
				path= path.removeFirstSegments(2);
			} else {
				// Non-root files
				path= path.removeFirstSegments(1);
			}
			String typeName= path.toString().replace('/', '.');
			// A non-null extension means the file name contains a dot, so the last dot is the
			// extension's and cutting there keeps the package-style name.
			if (res.getFileExtension() != null)
				typeName= typeName.substring(0, typeName.lastIndexOf('.'));
			return typeName;
	}
	 
	/**
	 * @see IBreakpointProvider#addBreakpoint(Document, IDocument, IEditorInput, Node, int, int offset)
	 */
	public IStatus addBreakpoint(Document doc, IDocument idoc, IEditorInput input, Node node, int lineNumber, int offset) throws CoreException 
	{
		// Starts as OK; each rejecting branch sets an info message and returns before anything is
		// created.
		StatusInfo status = new StatusInfo();
		status.setOK();
		
		IResource res;
		// Only file-backed editor inputs yield a resource; any other input is rejected with the
		// invalid-resource message.
		if (input instanceof IFileEditorInput)
			res = ((IFileEditorInput)input).getFile();
		else
			res = null;
		if (res == null) {
			status.setInfo(WSAUtils.getResourceString(INVALID_RESOURCE));
			return status;
		}
					
		// An existing breakpoint on the line returns the untouched OK status, so a repeated
		// request creates no duplicate and reports nothing; this check runs before the language
		// and position checks.
		if ( isBreakpointExist(res, lineNumber) ) {
			return status;
		}
		else if( !isPageLanguageJava(doc) ) {
			status.setInfo(WSAUtils.getResourceString(INVALID_PAGE_LANGUAGE));
			return status;
		}
		else if( !isValidPosition( doc, idoc, lineNumber )) {
			status.setInfo(WSAUtils.getResourceString(INVALID_LOCATION));
			return status;										
		}
		else
		{
			// Char start and end of -1 give no character range, hit count 0 means no hit limit,
			// true registers the breakpoint with the manager, and no extra attributes are passed.
			String typeName = getTypeName(res);
			// ignore column suggested for breakpoint position
			JDIDebugModel.createLineBreakpoint(res, typeName, lineNumber, -1, -1, 0, true, null);
		}
	
		return status;
	}
	
	/*
	 * @see IBreakpointProvider#setSourceEditingTextTools(SourceEditingTextTools)
	 */
	public void setSourceEditingTextTools(SourceEditingTextTools tool) {
		// A null argument is ignored, so the previously set tool stays in place.
		if (tool != null)
			fTool = tool;
	}
	
	/*
	 * @see IBreakpointProvider#getResource(IEditorInput)
	 */
	public IResource getResource(IEditorInput input) {
		// Returns the workspace root whatever the input, not the edited file.
		return ResourcesPlugin.getWorkspace().getRoot();
	}
}
