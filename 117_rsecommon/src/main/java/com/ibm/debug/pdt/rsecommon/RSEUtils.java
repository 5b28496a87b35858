/*
 * Static helpers for opening local files in the workbench editor, tracking remote file paths that
 * editors should treat as read-only, and parsing layout XML files. openFileInEditor opens a file
 * either as a workspace resource or, when it lies outside the workspace, through a MapEditorInput,
 * then jumps to a line via a line-number marker. The read-only set is a lazily created static
 * HashSet shared by the add, query and remove methods. parseFile builds a DOM, validating against
 * the inline schema from getSchema when the parser accepts the schema attributes.
 */
package com.ibm.debug.pdt.rsecommon;

import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.ide.ResourceUtil;
import org.w3c.dom.Document;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class RSEUtils 
{
	/**
	 * JAXP property names for the schema source and schema language, plus the XML Schema
	 * namespace; parseFile passes them to DocumentBuilderFactory.setAttribute to switch on XSD
	 * validation.
	 */
	private static final String SCHEMA_SOURCE = "http://java.sun.com/xml/jaxp/properties/schemaSource";
	private static final String SCHEMA_LANGUAGE = "http://java.sun.com/xml/jaxp/properties/schemaLanguage";
	private static final String W3C_SCHEMA = "http://www.w3.org/2001/XMLSchema";
	
	public static final String IS_REMOTE = "is_remote";
    public static String PROFILE = "profile"; //$NON-NLS-1$ 
    public static String CONNECTION = "connection"; //$NON-NLS-1$ 
    public static String DIRECTORY = "directory"; //$NON-NLS-1$ 
 

    /**
     * Holds absolute path strings exactly as passed, so a lookup only matches the identical
     * string; null until the first addRemoteReadOnlyFile call.
     */
    private static HashSet<String> fReadOnlyFiles;
  

  public static void openFileInEditor(File file, int lineNumber) throws CoreException
  {

    // With no active window the else branch shows an error dialog; with a window but no active
    // page the method does nothing.
    IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
          
    if (window != null)
    {
     	IWorkbenchPage page = window.getActivePage();
        if (page != null)
        {
	    	IWorkspaceRoot workspaceRoot = ResourcesPlugin.getWorkspace().getRoot();            
            // getFileForLocation maps the absolute path to a workspace file and gives null when
            // the path lies outside every project, which sends control to the external-file branch
            // below.
            IFile f = workspaceRoot.getFileForLocation(new Path(file.getAbsolutePath()));            
        	if (f != null)
        	{
				IEditorPart part = IDE.openEditor(page, f);
				
                // A lineNumber of 0 or less opens the file without moving the cursor; otherwise
                // the jump is done by creating a LINE_NUMBER marker on the file and passing it to
                // IDE.gotoMarker.
                if (lineNumber > 0)
                {
             	 	if (part != null)
                	{
				 		IMarker locationMarker = f.createMarker(IMarker.LINE_NUMBER);
						locationMarker.setAttribute(IMarker.LINE_NUMBER, lineNumber);
						IDE.gotoMarker(part, locationMarker);
					}
				}
				
				// Returning here keeps the workspace file from being opened a second time by the
				// external-file path.
				return;
			}
              
			// The editor for an external file is chosen by its name, e.g. a file named a.xml gets
			// whatever editor is registered as default for that name, with the plain text editor
			// as fallback when none is registered.
			IEditorDescriptor descriptor = window.getWorkbench().getEditorRegistry().getDefaultEditor(file.getName());
			
			MapEditorInput input = new MapEditorInput(file);

			String editorId;
			if (descriptor != null)
				editorId = descriptor.getId();
			else
				editorId = "org.eclipse.ui.DefaultTextEditor";
   
			IEditorPart part = IDE.openEditor(page, input, editorId);
				
			// A marker needs a workspace resource; if ResourceUtil finds none for the
			// MapEditorInput, the editor stays open but no line jump happens.
			IResource resource=ResourceUtil.getResource(input);

			if (resource != null)
			{
				if (part!=null && lineNumber > 0)
				{
				 	IMarker locationMarker = resource.createMarker(IMarker.LINE_NUMBER);
					locationMarker.setAttribute(IMarker.LINE_NUMBER,lineNumber);
					IDE.gotoMarker(part,locationMarker);
				}					
			}              
		}
	}
    else
    {
      MessageDialog.openError(RSECommonPlugin.getShell(), RSELabels.GenericError, NLS.bind(RSEMessages.OpenFileError, file.getName()));
    }
       
  }
  
  
  /**
   * Add an absolute path to the set of files which are marked read-only
   * It forces the editor to be read-only for this file.
   *
   * @param absolutePath The absolute path of the file to consider read-only.
   */
  public static void addRemoteReadOnlyFile(String absolutePath)
  {
    // Created lazily with initial capacity 4; adding the same path twice leaves a single entry.
    if (fReadOnlyFiles == null)
    {
       fReadOnlyFiles = new HashSet<String>(4);
    }
    fReadOnlyFiles.add(absolutePath);
  }
  
 
  /**
   * Check to see if an absolute path is in the set of remote files which are marked read-only
   * into the editor.
   *
   * @param absolutePath The absolute path of the file to check
   */
  public static boolean isReadOnly(String absolutePath)
  {    
   	// A never-created or empty set yields false for every path.
   	if ((fReadOnlyFiles != null) && (fReadOnlyFiles.contains(absolutePath))) 
   	{
    	  return true;
   	}
   	
   	return false;
  }

    
  /**
   * Remove an absolute path from the set of remote files which are marked read-only
   * into the editor.
   *
   * @param absolutePath The absolute path of the file to remove
   */
  public static void removeRemoteReadOnlyFile(String absolutePath)
  {
    // Removing a path that is not in the set, or before any add, changes nothing.
    if (fReadOnlyFiles != null)
    {
      fReadOnlyFiles.remove(absolutePath);
    }
  }
  
  static public Document parseFile( File mapFile) throws SAXException, IOException, ParserConfigurationException
  {
	// If PDTCoreUtils gives no factory, parseFile returns null instead of a Document, so callers
	// must handle both a null result and the declared exceptions.
	final DocumentBuilderFactory factory = PDTCoreUtils.getSecureDocumentBuilderFactory();
    if(factory == null)
    	return null;
    
		  
	try 
	{ 
	// attempt to validate against the schema; fall back on non-validating parsing
	// if the parser does not support schema attributes
	
		factory.setValidating(true);
		factory.setAttribute(SCHEMA_LANGUAGE, W3C_SCHEMA);
		factory.setAttribute(SCHEMA_SOURCE, new InputSource(getSchema()));
	} 
	catch (IllegalArgumentException x)
	{ // parse without validation
		// setValidating(true) already ran before the attribute calls, so it must be undone here;
		// otherwise the parser would still validate, now against a DTD, and the error handler
		// below would reject a document that has none.
		factory.setValidating(false);
	}
	
    DocumentBuilder docBuilder = factory.newDocumentBuilder();    
    // External entity references in the file are resolved through DefaultEntityResolver rather
    // than the parser's own lookup.
    docBuilder.setEntityResolver(new DefaultEntityResolver());
	// Errors, fatal errors and even warnings are all rethrown, so any schema violation or parser
	// warning aborts parse with a SAXParseException instead of yielding a Document.
	docBuilder.setErrorHandler(new ErrorHandler()
	{
		public void error(SAXParseException exception) throws SAXException
		{
			throw exception ;
		}
		public void fatalError(SAXParseException exception) throws SAXException
		{
			throw exception ;
		}
		public void warning(SAXParseException exception) throws SAXException
		{
			throw exception ;
		}
		});

   Document domLayout = null ;
    domLayout = docBuilder.parse(mapFile);
     return domLayout;
  }

  /**
   * Builds the XSD that parseFile hands to the validating parser. It requires a LAYOUT root with
   * Header and length attributes, holding zero or more GROUP elements followed by at least one
   * FIELD. FIELD elements nest recursively, must carry Header, a Type from the fixed enumeration
   * and a non-negative integer length, and may add layout, filename and Groups.
   */
  private static StringReader getSchema()
  {
  	StringBuffer buffer = new StringBuffer();
  	
  	buffer
	.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\r\n")
	.append("<xsd:schema xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">\r\n")
	.append("<xsd:element name=\"LAYOUT\">\r\n")
	.append("<xsd:complexType>\r\n")
	.append("<xsd:sequence>\r\n")
	.append("\t\t<xsd:element maxOccurs=\"unbounded\" minOccurs=\"0\" ref=\"GROUP\"/>\r\n")
	.append("   <xsd:element maxOccurs=\"unbounded\" minOccurs=\"1\" ref=\"FIELD\"/>\r\n")
	.append("</xsd:sequence>\r\n")
	.append("<xsd:attribute name=\"Header\" type=\"xsd:string\" use=\"required\"/>\r\n")
	.append("<xsd:attribute name=\"length\" type=\"xsd:string\" use=\"required\"/>\r\n")
	.append("</xsd:complexType>\r\n")
	.append("</xsd:element>\r\n")
	
	.append("<xsd:element name=\"GROUP\">\r\n")
	.append("<xsd:complexType>\r\n")
	.append("<xsd:attribute name=\"Name\" type=\"xsd:string\" use=\"required\"/>\r\n")
	.append("</xsd:complexType>\r\n")
	.append("</xsd:element>\r\n")
	
	.append("<xsd:element name=\"FIELD\">\r\n")
	.append("<xsd:complexType>\r\n")
	.append("<xsd:sequence>\r\n")
	.append("   <xsd:element maxOccurs=\"unbounded\" minOccurs=\"0\" ref=\"FIELD\"/>\r\n")
	.append("</xsd:sequence>\r\n")
	.append("<xsd:attribute name=\"Header\" type=\"xsd:string\" use=\"required\"/>\r\n")
	.append("\r\n")
	.append("<xsd:attribute name=\"Type\" use=\"required\">\r\n")
	.append("   <xsd:simpleType>\r\n")
	.append("<xsd:restriction base=\"xsd:string\">\r\n")
	.append("<xsd:enumeration value=\"16_BIT_INT\"/>\r\n")
	.append("<xsd:enumeration value=\"16_BIT_UINT\"/>\r\n")
	.append("<xsd:enumeration value=\"16_BIT_HINT\"/>\r\n")
	.append("<xsd:enumeration value=\"32_BIT_INT\"/>\r\n")
	.append("<xsd:enumeration value=\"32_BIT_UINT\"/>\r\n")
	.append("<xsd:enumeration value=\"32_BIT_HINT\"/>\r\n")
	.append("<xsd:enumeration value=\"32_BIT_FLOAT\"/>\r\n")
	.append("<xsd:enumeration value=\"64_BIT_INT\"/>\r\n")
	.append("<xsd:enumeration value=\"64_BIT_FLOAT\"/>\r\n")
	.append("<xsd:enumeration value=\"CHARACTER\"/>\r\n")
	.append("<xsd:enumeration value=\"HEX\"/>\r\n")
	.append("<xsd:enumeration value=\"ASCII\"/>\r\n")
	.append("<xsd:enumeration value=\"EBCDIC\"/>\r\n")
	.append("<xsd:enumeration value=\"STRUCTURE\"/>\r\n")
	.append("<xsd:enumeration value=\"PADDING\"/>\r\n")
	.append("<xsd:enumeration value=\"BIT\"/>\r\n")
	.append("<xsd:enumeration value=\"BITMASK\"/>\r\n")
	.append("<xsd:enumeration value=\"MAP\"/>\r\n")
	.append("       </xsd:restriction>\r\n")
	.append("   </xsd:simpleType>\r\n")
	.append("</xsd:attribute>\r\n")
	.append("<xsd:attribute name=\"length\" type=\"xsd:nonNegativeInteger\" use=\"required\"/>\r\n")
	.append("<xsd:attribute name=\"layout\" type=\"xsd:string\"  use=\"optional\"/>\r\n")
	.append("<xsd:attribute name=\"filename\"  type=\"xsd:string\" use=\"optional\"/>\r\n")
	.append("<xsd:attribute name=\"Groups\" type=\"xsd:string\" use=\"optional\"/>\r\n")
	.append("</xsd:complexType>\r\n")
	.append("</xsd:element>\r\n")
	
	.append("</xsd:schema>");
  	// A new StringReader is returned on each call because a reader can be consumed only once.
  	return new StringReader(buffer.toString());
  }
}
