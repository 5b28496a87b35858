package com.ibm.debug.sourcelocation.rse;

import com.ibm.debug.common.sourcelocation.ISourceLocation;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.xerces.dom.DocumentImpl;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.jdt.launching.sourcelookup.IJavaSourceLocation;
import org.eclipse.swt.graphics.Image;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This class implements an RSE source location
 *
 */
public class RSESourceLocation implements ISourceLocation
{
	// rse connection
	ConnectionPath RSEPath;

	// id of this location's type
	private String LocationId = null;;

	    /**
     * Construct an RSE source location from a connection path and a location id
     * @param RSEPath connection path of the location
	 * @param locationId
     * 
     */
	public RSESourceLocation(ConnectionPath RSEPath, String locationId)
	{
		super();
		this.RSEPath = RSEPath;
		this.LocationId = locationId;
		
	}

	/**
	 * Constructor for RsesourceLocation.
	 * @param locationId
	 */
	public RSESourceLocation(String locationId)
	{
		super();
		this.LocationId = locationId;
	      
	}

	/**
	 * It returns the Objects which corresponds to a file under this source location
	 * @param name
	 * @param checkCache
	 * @return Object[]
	 * @see com.ibm.debug.common.sourcelocation.ISourceLocation#findSourceElements(String, boolean)
	 */

	public Object[] findSourceElements(String name, boolean checkCache)
	{

		ArrayList sourceValues = new ArrayList();

		// RSEPath must already be set by the two-argument constructor or by initializeFrom, or
		// this line throws.
		if (RSEPath.getPath() != null)
		{
		
			// The file name goes into the filter of findPath, not of RSEPath, so this location's
			// saved filter stays as it was.
			ConnectionPath findPath = new ConnectionPath( RSEPath);
			findPath.setFilter(name);
		
			// Only an existing file matches; folders and not-yet-created files are never returned.
			boolean MUST_EXIST = true;
			boolean IS_FOLDER = false;
			// try to find the remote file
			LocateBaseFileOrFolderResult find_result =
				ConnectionManager.getBaseItemFromConnectionPath(
					findPath,
					IS_FOLDER,
					MUST_EXIST);
			ISupportedBaseItem remote_file_match = find_result.getResult();
			if (remote_file_match != null)
			{
				sourceValues.add(remote_file_match);
			}
		}

		// Callers get null rather than an empty array when nothing matches; otherwise the array
		// holds exactly one item.
		if (sourceValues.isEmpty())
		{
			return null;
		}
		else
		{
			return sourceValues.toArray();
		}

	}

	/**
	 * It returns the memento for this source location
	 * @return String
	 * @see com.ibm.debug.common.sourcelocation.ISourceLocation#getMemento()
	 */
	public String getMemento() throws CoreException
	{
		// <locationId system="..." path="..." userID="..." filter="..."/>
		Document doc = new DocumentImpl();
		// The root element is named after the location id, so the id must be non-null and a legal
		// XML element name, or createElement fails.
		Element node = doc.createElement(getID());
		doc.appendChild(node);
		node.setAttribute("system", RSEPath.getRemoteSystemName());
		node.setAttribute("path", RSEPath.getPath());
		node.setAttribute("userID", RSEPath.getUserID());
		node.setAttribute("filter", RSEPath.getFilter());
		try
		{
			return DebugPlugin.serializeDocument(doc);
		}
		catch (CoreException ioe)
		{
			// A serialization failure yields a null memento instead of an exception.
			return null;
		}
	}

	/**
	 * initializeFrom method (from a memento)
	 * @param memento
	 * @throws CoreException
	 * @see com.ibm.debug.common.sourcelocation.ISourceLocation#initializeFrom(String)
	 */
	public void initializeFrom(String memento) throws CoreException
	{
		try
		{
			Element root = null;
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Any memento that contains a DOCTYPE is rejected with a SAXException, which leaves
			// the current path unchanged.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder parser =
				factory.newDocumentBuilder();
			StringReader reader = new StringReader(memento);
			InputSource source = new InputSource(reader);
			root = parser.parse(source).getDocumentElement();

			// The root element's name is not checked. Absent attributes come back as empty
			// strings, not null, so a partial memento still builds a ConnectionPath.
			String path = root.getAttribute("path");
			String system = root.getAttribute("system");
			String filter = root.getAttribute("filter");
			String userID = root.getAttribute("userID");

			RSEPath = new ConnectionPath(path, filter, system, userID);
		}
		// parse failures leave the path unchanged
		catch (ParserConfigurationException e)
		{
		}
		catch (SAXException e)
		{
		}
		catch (IOException e1)
		{
		}

	}

	/**
	 * getID
	 * @return String
	 * @see com.ibm.debug.common.sourcelocation.ISourceLocation#getID()
	 */
	public String getID()
	{
		return LocationId;
	}

	/**
	 * getName
	 * @return String
	 * @see com.ibm.debug.common.sourcelocation.ISourceLocation#getName()
	 */
	public String getName()
	{
		// Like findSourceElements, this needs RSEPath to be set.
		return RSEPath.getUNCName();
	}

	/**
	 * getImage
	 * @return Image
	 * @see com.ibm.debug.common.sourcelocation.ISourceLocation#getImage()
	 */
	public Image getImage()
	{
		return null;
	}

	/**
	 * isJavaSourceLocation
	 * @return boolean
	 * @see com.ibm.debug.common.sourcelocation.ISourceLocation#isJavaSourceLocation()
	 */
	public boolean isJavaSourceLocation()
	{
		return false;
	}

	/**
	 * getJavaSourceLocations
	 * @return IJavaSourceLocation[]
	 * @see com.ibm.debug.common.sourcelocation.ISourceLocation#getJavaSourceLocations()
	 */
	public IJavaSourceLocation[] getJavaSourceLocations()
	{
		return null;
	}

}
