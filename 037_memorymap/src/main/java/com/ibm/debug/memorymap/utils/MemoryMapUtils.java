/*
 * Static helpers for a memory map plugin. openLayout parses a layout XML file through RSEUtils and
 * checks the root element's Header and length attributes. On failure it throws MemoryMapException
 * carrying a rebuilt start tag, a message and the file's OS path. The image methods fill a static
 * ImageRegistry and a matching descriptor map from icons under the bundle's "icons/full/" entry.
 * The remaining helpers search a MapElement tree by name, compare byte endianness, and pick a
 * default folder by falling back from contributed locators to the install "maps" folder, the user
 * home and the root.
 */
package com.ibm.debug.memorymap.utils;

import com.ibm.debug.memorymap.MapElement;
import com.ibm.debug.memorymap.MemoryMapPlugin;
import com.ibm.debug.pdt.rsecommon.RSEUtils;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.MemoryByte;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.osgi.service.datalocation.Location;
import org.eclipse.swt.graphics.Image;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Utilities for parsing memory map layout files.
 * 
 */
public class MemoryMapUtils {

	//****************************************************** Private fields 

	private  static ImageRegistry imageRegistry;

	/**
	 * Holds the same descriptors as imageRegistry under the same keys, so callers can get a
	 * descriptor without the registry creating an Image.
	 */
	private  static HashMap imageDescriptors;
	
	/**
	 * Folder prefixes resolved against ICON_BASE_URL by makeIconFileURL.
	 */
	private static final String OBJECT = "obj16/";

	private static final String ELCL16 = "elcl16/"; 

	/**
	 * Extension point id that getDefaultMapLocation asks for sample-location contributors.
	 */
	public static final String DEFAULTMAPSAMPLESLOCATION = "com.ibm.debug.memorymap.defaultmapsampleslocation";

	/**
	 * Replaced each time getDefaultMapLocation finds the extension point; when the point is
	 * absent, whatever array was stored before stays and is used again.
	 */
	public static IConfigurationElement[] fDefaultMapSampleLocations;

	/**
	 * Stays null when the bundle has no "icons/full/" entry; makeIconFileURL then throws, and
	 * every declared image falls back to the missing-image descriptor.
	 */
	private static URL ICON_BASE_URL = null;

	
	//**************************************************** Static initializer block

	static {
		ICON_BASE_URL= MemoryMapPlugin.getPluginBundle().getEntry("icons/full/"); 
	}


	//**************************************************** Public Methods

	/**
	 * Given a layout file, attempt to open the DOM tree and
	 * check that the layout header exists and the length is valid
	 * @param inputFile The file to parse
	 * @param type The layout type
	 * @param inputLength The expected layout length
	 * @return the root element of the layout
	 */
	public static Element openLayout(File inputFile, String type, int inputLength) throws MemoryMapException {

		Document fDOMLayout = null;
		
		try {
			fDOMLayout = RSEUtils.parseFile(inputFile);
		} catch (SAXException e) {
			Path path = new Path(inputFile.getAbsolutePath());
			String errorMsg = MemoryMapMessages.bind(MemoryMapMessages.memory_map_utils_error_could_not_parse, path.lastSegment());
			// A SAXParseException adds the file name and parser line, for example "layout.xml:12:
			// " followed by the parser's message.
			if (e instanceof SAXParseException) {
				errorMsg += " \n" + "\n"; //$NON-NLS-1$ //$NON-NLS-2$
				errorMsg += path.lastSegment() + ":" + ((SAXParseException)e).getLineNumber() + ": \n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				errorMsg += e.getMessage();
			}
			// The first argument is the layout text, empty here because no root tag has been read
			// yet.
			throw new MemoryMapException("", errorMsg, path.toOSString(), 2); //$NON-NLS-1$
		} catch (Exception e) {
			Path path = new Path(inputFile.getAbsolutePath());
			// Any other failure, such as an I/O error, gets the same base message, plus the
			// exception text only when it has one.
			StringBuffer errorMsg = new StringBuffer(MemoryMapMessages.bind(MemoryMapMessages.memory_map_utils_error_could_not_parse, path.lastSegment()));
				if (e.getMessage() != null) {
				errorMsg.append(" \n");	 //$NON-NLS-1$
				errorMsg.append("\n");	 //$NON-NLS-1$
				errorMsg.append(e.getMessage());
			}
			throw new MemoryMapException("", errorMsg.toString(), path.toOSString(), 2); //$NON-NLS-1$
		}

		// parseFile may hand back no document without throwing, which is reported as the same
		// parse error.
		if (fDOMLayout == null) {
			Path path = new Path(inputFile.getAbsolutePath());
			throw new MemoryMapException("", MemoryMapMessages.bind(MemoryMapMessages.memory_map_utils_error_could_not_parse, path.lastSegment()), path.toOSString(), 2); //$NON-NLS-1$
		}

		Element rootNode = fDOMLayout.getDocumentElement();
		if (rootNode == null) {
			Path path = new Path(inputFile.getAbsolutePath());
			throw new MemoryMapException("", MemoryMapMessages.bind(MemoryMapMessages.memory_map_utils_error_malformed_file_parse, path.lastSegment()), path.toOSString(), 2); //$NON-NLS-1$
		}
		NamedNodeMap attributes = rootNode.getAttributes();

		Node att = null;
		String nodeName = null;
		String nodeValue = null;
		String fLayoutHeader = null;
		int fLayoutLength = 0;

		// layout rebuilds the root start tag from its attributes, for example `<Layout Header="X"
		// length="16" >`, so the later exceptions can show what was read; attribute order follows
		// the NamedNodeMap.
		Path path = new Path(inputFile.getAbsolutePath());
		StringBuffer layout = new StringBuffer("<"); //$NON-NLS-1$
		layout.append(rootNode.getNodeName()).append(" "); //$NON-NLS-1$

		for (int i=0; i<attributes.getLength(); i++) {

			att = attributes.item(i);
			nodeName = att.getNodeName();
			nodeValue = att.getNodeValue();

			layout.append(nodeName).append("=\"").append(nodeValue).append("\" "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

			// Attribute names are matched case-sensitively, so "header" or "Length" are ignored.
			if (nodeName.equals("Header")) { //$NON-NLS-1$
				fLayoutHeader = nodeValue;
			} else if (nodeName.equals("length")) { //$NON-NLS-1$
				try {
					// A non-numeric length leaves fLayoutLength at 0, which isValidLength always
					// rejects.
					fLayoutLength = Integer.parseInt(nodeValue);
				} catch (NumberFormatException e) {
				} // catch
			}

		} // next attr

		layout.append(">"); //$NON-NLS-1$

		// bail out now
		if (fLayoutHeader == null) {
			//does not contain enough information to form a map
			StringBuffer errorMsg = new StringBuffer(MemoryMapMessages.bind(MemoryMapMessages.memory_map_utils_error_malformed_file_parse, path.lastSegment()));
			throw new MemoryMapException(layout.toString(), errorMsg.toString(), path.toOSString(), 2);
		}

		// Make sure that if the layout is not type map, it contains an appropriate length
		if (!isValidLength(type, inputLength, fLayoutLength)) {
			// Reached when the Header is present but the length does not suit the layout type.
			StringBuffer errorMsg = new StringBuffer(MemoryMapMessages.bind(MemoryMapMessages.memory_map_error_insufficient_memory_allocation, path.lastSegment()));
			throw new MemoryMapException(layout.toString(), errorMsg.toString(), path.toOSString(), 2);
		}

		return rootNode;
	}

	/**
	 * Builds a file URL string from an absolute path, for example C:\maps\a.xml becomes
	 * "/C:/maps/a.xml" and then "file:/C:/maps/a.xml"; directories get a trailing slash.
	 */
	public static String toURL(File file) throws MalformedURLException {
		String slash = "/"; //$NON-NLS-1$
		String path = file.getAbsolutePath();
		if ('/' != File.separatorChar) {
			path = path.replace(File.separatorChar, '/');
		} // if
		if (!path.startsWith(slash)) {
			path = slash + path;
		} // if
		if (!path.endsWith(slash) && file.isDirectory()) {
			path += slash;
		} // if
		URL url = new URL("file", "", path); //$NON-NLS-1$ //$NON-NLS-2$
		return url.toString();
	} // toURL


	/*
	 *============================================================================================
	 *                                  ImageRegistry utilities
	 *============================================================================================
	 */

	public  static Image getImage (String key) {
		// Initializes only when no registry exists yet, which also declares every icon.
		if (imageRegistry == null)
			initializeImageRegistry();
		return getImageRegistry().get(key);
	}

	public  static ImageDescriptor getImageDescriptor (String key) {
		if (imageDescriptors == null)
			initializeImageRegistry();
		return (ImageDescriptor) imageDescriptors.get(key);
	}

	/**
	 * Replaces both the registry and the descriptor map, discarding any earlier ones, then
	 * declares the icons into them.
	 */
	public  static ImageRegistry initializeImageRegistry() {
		imageRegistry = new ImageRegistry();
		imageDescriptors = new HashMap (30);
		declareImages ();
		return imageRegistry;
	}

	public  static ImageRegistry getImageRegistry() {
		if (imageRegistry == null)
			imageRegistry= new ImageRegistry();
		return imageRegistry;
	}


	/*
	 *============================================================================================
	 *                               Methods for declaring images
	 *============================================================================================
	 */

	private final  static void declareRegistryImage(String key, String path) {
		// Starts from the missing-image descriptor so a URL that cannot be built still leaves a
		// usable entry under the key.
		ImageDescriptor desc= ImageDescriptor.getMissingImageDescriptor();
		try {
			desc= ImageDescriptor.createFromURL(makeIconFileURL(path));
		} catch (MalformedURLException me) {
		}
		// Needs both maps to exist, which holds because declareImages is only called from
		// initializeImageRegistry after creating them.
		imageRegistry.put(key, desc);
		imageDescriptors.put(key, desc);
	}

	private static URL makeIconFileURL(String iconPath) throws MalformedURLException {
		if (ICON_BASE_URL == null) {
			throw new MalformedURLException();
		}
		// Resolves relative to the base, so "obj16/x.gif" lands under
		// ".../icons/full/obj16/x.gif".
		return new URL(ICON_BASE_URL, iconPath);
	}

	/**
	 * Set up the images for use in this Plug in
	 */
	private  static void declareImages() {

		// Images for the memory map view
		declareRegistryImage("MEMORY_MAP_LAYOUT", OBJECT + "memorymapping_obj.gif"); //$NON-NLS-1$ //$NON-NLS-2$
		// The first argument is the key that getImage and getImageDescriptor look up.
		declareRegistryImage("MEMORY_MAP_ELEMENT", OBJECT + "genericvariable_obj.gif"); //$NON-NLS-1$ //$NON-NLS-2$
		declareRegistryImage("MEMORY_MAP_CHANGE", OBJECT + "memorychanged_obj.gif"); //$NON-NLS-1$ //$NON-NLS-2$

		declareRegistryImage("COPY_TO_CLIPBOARD", ELCL16 + "copyviewtoclipboard_tsk.gif"); //$NON-NLS-1$ //$NON-NLS-2$
		declareRegistryImage("PRINT_MAP", ELCL16 + "printview_tsk.gif"); //$NON-NLS-1$ //$NON-NLS-2$

		// Images for the view menu
		declareRegistryImage("COLLAPSE_ALL", ELCL16 + "collapseall.gif"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/*
	 *============================================================================================
	 *                               Find Field
	 *============================================================================================
	 */

	/**
	 * Direct the search for the specified field from the specified root element
	 *
	 */
	public static ArrayList findMapField(MapElement rootElement, String field) {
		
		// Stays null when nothing in the subtree matches, so callers must test for null rather
		// than an empty list; names are compared after upper-casing both sides.
		ArrayList _elements = null;
		
		// does this element contain it
		if (rootElement.getName().toUpperCase().equals(field.toUpperCase())) {
			_elements = new ArrayList ();
			_elements.add(rootElement); 
		}

		// Check all the children of the current element
		if (rootElement.hasChildren()) {
			MapElement[] children;
			
			try {
				// Results are in preorder, each element before its descendants; a DebugException
				// stops the scan of this element's remaining children but keeps matches already
				// found.
				children = rootElement.getChildren (false);
				for (int i=0;i<children.length;i++) {
					ArrayList child = findMapField(children[i], field);
					if (child != null) {
						if (_elements == null) _elements = new ArrayList();
						_elements.addAll(child);
						}
				} // next child
			}catch (DebugException e) {
			}
		}

		return _elements;
	}
	
	/*
	 *============================================================================================
	 *                               Endianness
	 *============================================================================================
	 */
	public static boolean isMixedEndianness(MemoryByte[] bs) {
		// bs must hold at least one byte, since an empty array fails here; the loop returns true
		// at the first byte whose endianness differs from the first.
		boolean isBigEndian = bs[0].isBigEndian();
		for (int i = 0; i < bs.length; i++) {
			if (bs[i].isBigEndian() != isBigEndian) {
				return true;
			}
		}
		return false;
	}

	/*
	 *============================================================================================
	 *                               Miscellaneous
	 *============================================================================================
	 */

	
	private static boolean isValidLength(String layoutType, int correctLength, int actualLength) {
		// For "MAP" any positive length passes; for other types it must equal the expected length,
		// so expected 16 with actual 16 passes and actual 0 never does.
		if ("MAP".equals(layoutType)) {
			if (actualLength > 0) {
				return true;
			}
		} else if (actualLength > 0 && correctLength == actualLength){
			return true;
		}
		return false;
	}
	
	/**
	 * Tries each source in turn and returns the first that yields a location: a contributed
	 * locator, the readable "maps" folder under the install location, the readable user home, then
	 * the root path.
	 */
	public static String getDefaultMapLocation() {
		String defaultLocation = null;	    
	    // Ask the contributed sample locators first
	    IExtensionPoint ep= Platform.getExtensionRegistry().getExtensionPoint(DEFAULTMAPSAMPLESLOCATION);
	    if (ep != null) {
	    	fDefaultMapSampleLocations= ep.getConfigurationElements();
	    }
	    if (fDefaultMapSampleLocations != null) {
	    	for (int i= 0; i < fDefaultMapSampleLocations.length; i++) {
	    		try {
	    			// The first contributor whose class implements IDefaultMapSamplesLocation ends
	    			// the loop even if it returns null, which then falls through to the install
	    			// folder; contributors that fail to load are skipped.
	    			Object sampleClass = fDefaultMapSampleLocations[i].createExecutableExtension("class"); //$NON-NLS-1$
	    			if (sampleClass instanceof IDefaultMapSamplesLocation) {
	    				IDefaultMapSamplesLocation sampleLocator = (IDefaultMapSamplesLocation)sampleClass;
	    				defaultLocation = sampleLocator.getDefaultMapSamplesLocation();
	    				break;
	    			}
	    		} catch (CoreException e) {
	    		}
	    	}
	    }
	    if (defaultLocation != null) {
	    	return defaultLocation;
	    }
	    
	    Location installLocation = Platform.getInstallLocation();
		URL installURL = installLocation != null ? installLocation.getURL() : null;

		if (installURL != null) {
	        // Uses the path part of the install URL, for example "/opt/app/" becomes
	        // "/opt/app//maps" before Path normalizes it.
	        StringBuffer buf = new StringBuffer(installURL.getPath());
	        buf.append(File.separator);
	        buf.append("maps"); //$NON-NLS-1$
	        IPath installPath = new Path(buf.toString());
	        defaultLocation= installPath.toOSString();
	        File file = new File(defaultLocation);
	        // The folder is used only if it exists and can be read; otherwise the next fallback is
	        // tried.
	        if (file.exists( ) && file.canRead()) {
				defaultLocation = file.getPath( );
	        } else {
	        	defaultLocation = null;
	        }
		}
		
		if (defaultLocation != null) {
			return defaultLocation;
		}
		
		if (defaultLocation == null) {
	    	// The user.home property may be missing, in which case this step is skipped.
	    	defaultLocation= System.getProperty("user.home"); //$NON-NLS-1$
	    	if (defaultLocation != null) {
	    		IPath path = new Path(defaultLocation);
	    		defaultLocation= path.toOSString();
	    		File file = new File(defaultLocation);
	    		if (file.exists( ) && file.canRead( )) {
	    			defaultLocation= file.getPath( );
	    		} else {
	    			defaultLocation = null;
	    		}
	        }
		}
		if (defaultLocation != null) {
			return defaultLocation;
		}

		// Last resort, converted to the platform's separator form.
		IPath path = new Path("/");
		return path.toOSString();
	}

}
