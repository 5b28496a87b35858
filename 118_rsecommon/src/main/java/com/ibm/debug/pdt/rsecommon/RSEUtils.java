package com.ibm.debug.pdt.rsecommon;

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
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.ide.ResourceUtil;
import org.w3c.dom.Document;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class RSEUtils {
	/**
	 * JAXP property names that make a validating DocumentBuilderFactory check against a W3C XML
	 * Schema instead of a DTD.
	 */
	private static final String SCHEMA_SOURCE = "http://java.sun.com/xml/jaxp/properties/schemaSource"; //$NON-NLS-1$
	private static final String SCHEMA_LANGUAGE = "http://java.sun.com/xml/jaxp/properties/schemaLanguage"; //$NON-NLS-1$
	private static final String W3C_SCHEMA = "http://www.w3.org/2001/XMLSchema"; //$NON-NLS-1$
	public static final String IS_REMOTE = "is_remote"; //$NON-NLS-1$
	public static String PROFILE = "profile"; //$NON-NLS-1$
	public static String CONNECTION = "connection"; //$NON-NLS-1$
	public static String DIRECTORY = "directory"; //$NON-NLS-1$

	/**
	 * Created on the first add, and null until then. Paths match as exact strings, so the same
	 * file spelled differently gets a separate entry.
	 */
	private static HashSet<String> fReadOnlyFiles; // keeps track of files that are read only.


	/**
	 * Opens a file in the editor.
	 *
	 * @param file
	 *            File that is to be opened in an editor
	 * @param lineNumber
	 *            Line number in the file to go to
	 * @throws CoreException
	 */

	public static void openFileInEditor(File file, int lineNumber) throws CoreException

	{
		// With no active window an error dialog is shown instead. With no active page nothing
		// happens at all.
		IWorkbenchWindow window = RSECommonPlugin.getInstance().getWorkbench().getActiveWorkbenchWindow();
		if (window != null)
		{
			IWorkbenchPage page = window.getActivePage();
			if (page != null)
			{
				IWorkspaceRoot workspaceRoot = ResourcesPlugin.getWorkspace().getRoot();
				// A file inside the workspace opens as a workspace resource. Any other file falls
				// through to a MapEditorInput.
				IFile f = workspaceRoot.getFileForLocation(new Path(file.getAbsolutePath()));
				if (f != null)
				{
					IEditorPart part = IDE.openEditor(page, f);
					// A line number of zero or less skips positioning. Each call adds a new marker
					// to the file, and gotoMarker scrolls to it.
					if (lineNumber > 0 && part != null)
					{
						IMarker locationMarker = f.createMarker("lineNumber"); //$NON-NLS-1$
						locationMarker.setAttribute("lineNumber", lineNumber); //$NON-NLS-1$
						IDE.gotoMarker(part, locationMarker);
					}

				}
				else
				{
					// If no editor is registered for the file name, the default text editor is
					// used.
					IEditorDescriptor  descriptor =
							window.getWorkbench().getEditorRegistry().getDefaultEditor(file.getName());
					MapEditorInput input = new MapEditorInput(file);
					String editorId;
					if (descriptor != null)
						editorId = descriptor.getId();
					else
						editorId = "org.eclipse.ui.DefaultTextEditor"; //$NON-NLS-1$

					IEditorPart part = IDE.openEditor(page, input, editorId);
					IResource resource = ResourceUtil.getResource(input);
					// Positioning happens only if the input adapts to a workspace resource.
					// Otherwise the editor opens at its default position.
					if (resource != null && part != null && lineNumber > 0)
					{
						IMarker locationMarker = resource.createMarker("lineNumber"); //$NON-NLS-1$
						locationMarker.setAttribute("lineNumber", lineNumber); //$NON-NLS-1$
						IDE.gotoMarker(part, locationMarker);
					}


				}


			}

		}
		else
		{
			MessageDialog.openError(RSECommonPlugin.getShell(), RSELabels.GenericError,
					NLS.bind(RSEMessages.OpenFileError, file.getName()));
		}


	}

	/**
	 * Marks the given file as read only.
	 */
	public static void addRemoteReadOnlyFile(String absolutePath)
	{
		if (fReadOnlyFiles == null)
			fReadOnlyFiles = new HashSet<String>(4);

		fReadOnlyFiles.add(absolutePath);
	}

	/**
	 * Returns whether the given file has been marked as read only.
	 */
	public static boolean isReadOnly(String absolutePath)
	{
		// Returns false before any file has been marked.
		if (fReadOnlyFiles != null)
		{
			if (fReadOnlyFiles.contains(absolutePath))
				return true;
		}
		return false;
	}

	/**
	 * Removes the read only mark from the given file.
	 */
	public static void removeRemoteReadOnlyFile(String absolutePath)
	{
		// Removing an unmarked path, or removing before anything was marked, does nothing.
		if (fReadOnlyFiles != null)
			fReadOnlyFiles.remove(absolutePath);
	}

	/**
	 * Parses the specified file for well-formedness and validates the document
	 * against the schema.
	 *
	 * @param mapFile File that is to be parsed
	 * @return the XML Document
	 * @throws SAXException
	 * @throws IOException
	 * @throws ParserConfigurationException
	 */
	public static Document parseFile(File mapFile) throws SAXException, IOException, ParserConfigurationException
	{
		{

			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

			// Set parser features
			try
			{
				// Together these switch the parser to XML Schema validation against the schema
				// from getSchema. If the fallback below turns validation off, only well-formedness
				// is still checked.
				factory.setValidating(true);
				factory.setAttribute(SCHEMA_LANGUAGE, W3C_SCHEMA);
				factory.setAttribute(SCHEMA_SOURCE, new InputSource(getSchema()));
			}
			catch (IllegalArgumentException x)
			{
				// If the parser does not support one of the properties
				// then turn off validation
				factory.setValidating(false);
			}

			// Create the builder and parse the file
			DocumentBuilder docBuilder = factory.newDocumentBuilder();
			docBuilder.setEntityResolver(new DefaultEntityResolver());
			// Errors, fatal errors and warnings all propagate out of parse. The call therefore
			// fails on the first problem of any severity and never returns a partly checked
			// document.
			docBuilder.setErrorHandler(new ErrorHandler()
			{
				// rethrow errors so that parsing fails
				public void error(SAXParseException exception) throws SAXException
				{
					throw exception;
				}

				// rethrow fatal errors
				public void fatalError(SAXParseException exception) throws SAXException
				{
					throw exception;
				}

				// treat validation warnings as errors
				public void warning(SAXParseException exception) throws SAXException
				{
					throw exception;
				}

			});

			Document	domLayout = null;
			// Throws SAXParseException for well-formedness or schema problems, and IOException if
			// the file cannot be read.
			domLayout = docBuilder.parse(mapFile);
			return domLayout;
		}
	}

	/**
	 * Builds the layout schema. LAYOUT needs Header and length, and holds zero or more GROUP
	 * elements (each needing Name) followed by at least one FIELD. A FIELD needs Header, a Type
	 * from the fixed list and a non-negative integer length. It may nest further FIELDs and may
	 * carry layout, filename and Groups. LAYOUT's length is a plain string, so only FIELD lengths
	 * are checked as numbers. For example, a FIELD with length="-1" is rejected, while the same
	 * value on LAYOUT passes.
	 */
	private static StringReader getSchema()
	{

		StringBuffer buffer = new StringBuffer();
		// The encoding declaration has no effect here, because the schema is read as characters
		// from a StringReader.
		buffer.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\r\n"). //$NON-NLS-1$
		append("<xsd:schema xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">\r\n"). //$NON-NLS-1$
		append("<xsd:element name=\"LAYOUT\">\r\n"). //$NON-NLS-1$
		append("<xsd:complexType>\r\n"). //$NON-NLS-1$
		append("<xsd:sequence>\r\n"). //$NON-NLS-1$
		append("\t\t<xsd:element maxOccurs=\"unbounded\" minOccurs=\"0\" ref=\"GROUP\"/>\r\n"). //$NON-NLS-1$
		append("   <xsd:element maxOccurs=\"unbounded\" minOccurs=\"1\" ref=\"FIELD\"/>\r\n"). //$NON-NLS-1$
		append("</xsd:sequence>\r\n"). //$NON-NLS-1$
		append("<xsd:attribute name=\"Header\" type=\"xsd:string\" use=\"required\"/>\r\n"). //$NON-NLS-1$
		append("<xsd:attribute name=\"length\" type=\"xsd:string\" use=\"required\"/>\r\n"). //$NON-NLS-1$
		append("</xsd:complexType>\r\n"). //$NON-NLS-1$
		append("</xsd:element>\r\n"). //$NON-NLS-1$
		append("<xsd:element name=\"GROUP\">\r\n"). //$NON-NLS-1$
		append("<xsd:complexType>\r\n"). //$NON-NLS-1$
		append("<xsd:attribute name=\"Name\" type=\"xsd:string\" use=\"required\"/>\r\n"). //$NON-NLS-1$
		append("</xsd:complexType>\r\n"). //$NON-NLS-1$
		append("</xsd:element>\r\n"). //$NON-NLS-1$
		append("<xsd:element name=\"FIELD\">\r\n"). //$NON-NLS-1$
		append("<xsd:complexType>\r\n"). //$NON-NLS-1$
		append("<xsd:sequence>\r\n"). //$NON-NLS-1$
		append("   <xsd:element maxOccurs=\"unbounded\" minOccurs=\"0\" ref=\"FIELD\"/>\r\n"). //$NON-NLS-1$
		append("</xsd:sequence>\r\n"). //$NON-NLS-1$
		append("<xsd:attribute name=\"Header\" type=\"xsd:string\" use=\"required\"/>\r\n"). //$NON-NLS-1$
		append("\r\n"). //$NON-NLS-1$

		append("<xsd:attribute name=\"Type\" use=\"required\">\r\n"). //$NON-NLS-1$
		append("   <xsd:simpleType>\r\n"). //$NON-NLS-1$
		append("<xsd:restriction base=\"xsd:string\">\r\n"). //$NON-NLS-1$
		append("<xsd:enumeration value=\"16_BIT_INT\"/>\r\n"). //$NON-NLS-1$
		append("<xsd:enumeration value=\"16_BIT_UINT\"/>\r\n"). //$NON-NLS-1$
		append("<xsd:enumeration value=\"16_BIT_HINT\"/>\r\n"). //$NON-NLS-1$
		append("<xsd:enumeration value=\"32_BIT_INT\"/>\r\n"). //$NON-NLS-1$
		append("<xsd:enumeration value=\"32_BIT_UINT\"/>\r\n"). //$NON-NLS-1$
		append("<xsd:enumeration value=\"32_BIT_HINT\"/>\r\n"). //$NON-NLS-1$
		append("<xsd:enumeration value=\"32_BIT_FLOAT\"/>\r\n"). //$NON-NLS-1$
		append("<xsd:enumeration value=\"64_BIT_INT\"/>\r\n"). //$NON-NLS-1$
		append("<xsd:enumeration value=\"64_BIT_FLOAT\"/>\r\n"). //$NON-NLS-1$
		append("<xsd:enumeration value=\"CHARACTER\"/>\r\n"). //$NON-NLS-1$
		append("<xsd:enumeration value=\"HEX\"/>\r\n"). //$NON-NLS-1$
		append("<xsd:enumeration value=\"ASCII\"/>\r\n"). //$NON-NLS-1$
		append("<xsd:enumeration value=\"EBCDIC\"/>\r\n"). //$NON-NLS-1$
		append("<xsd:enumeration value=\"STRUCTURE\"/>\r\n"). //$NON-NLS-1$
		append("<xsd:enumeration value=\"PADDING\"/>\r\n"). //$NON-NLS-1$
		append("<xsd:enumeration value=\"BIT\"/>\r\n"). //$NON-NLS-1$
		append("<xsd:enumeration value=\"BITMASK\"/>\r\n"). //$NON-NLS-1$
		append("<xsd:enumeration value=\"MAP\"/>\r\n"). //$NON-NLS-1$
		append("       </xsd:restriction>\r\n"). //$NON-NLS-1$
		append("   </xsd:simpleType>\r\n"). //$NON-NLS-1$
		append("</xsd:attribute>\r\n"). //$NON-NLS-1$

		append("<xsd:attribute name=\"length\" type=\"xsd:nonNegativeInteger\" use=\"required\"/>\r\n"). //$NON-NLS-1$

		append("<xsd:attribute name=\"layout\" type=\"xsd:string\"  use=\"optional\"/>\r\n"). //$NON-NLS-1$
		append("<xsd:attribute name=\"filename\"  type=\"xsd:string\" use=\"optional\"/>\r\n"). //$NON-NLS-1$
		append("<xsd:attribute name=\"Groups\" type=\"xsd:string\" use=\"optional\"/>\r\n"). //$NON-NLS-1$
		append("</xsd:complexType>\r\n"). //$NON-NLS-1$
		append("</xsd:element>\r\n"). //$NON-NLS-1$
		append("</xsd:schema>"); //$NON-NLS-1$

		// Returns a fresh reader on every call, since a reader can be consumed only once.
		return new StringReader(buffer.toString());
	}


}
