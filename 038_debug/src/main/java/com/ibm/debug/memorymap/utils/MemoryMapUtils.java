package com.ibm.debug.memorymap.utils;

import com.ibm.debug.memorymap.ErrorMapElement;
import com.ibm.debug.memorymap.MapElement;
import com.ibm.debug.memorymap.MemoryMap;
import com.ibm.debug.memorymap.MemoryMapBuilder;
import com.ibm.debug.memorymap.MemoryMapLayout;
import com.ibm.debug.memorymap.MemoryMapPlugin;
import com.ibm.debug.pdt.internal.common.CommonUtils;
import com.ibm.debug.pdt.rsecommon.RSEUtils;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.MemoryByte;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.osgi.service.datalocation.Location;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Memory Map utility functions
 */
public class MemoryMapUtils {
	
	private static ImageRegistry imageRegistry;
	private static HashMap<String, ImageDescriptor> imageDescriptors;
	
	/* Icon directories */
	private static final String OBJECT = "obj16/";
	private static final String ELCL16 = "elcl16/";
	
	/**
	 * Contributed directory with sample mapping files
	 * 
	 */
	public static final String DEFAULTMAPSAMPLESLOCATION  = "com.ibm.debug.memorymap.defaultmapsampleslocation"; //$NON-NLS-1$
	
	public static IConfigurationElement[] fDefaultMapSampleLocations;
	
	/**
	 * Open a mapping file layout 
	 * 
	 * @param file - the xml layout file to open
	 * @param layoutType - layout type (MAP or MPM)
	 * @param correctLength - length allocated for entry 
	 * @return DOM root node for the mapping xml 
	 * @throws MemoryMapException
	 */
	public static Element openLayout(File file, String layoutType, int correctLength) throws MemoryMapException {
		Document fDOMLayout = null;
		
		// SAXException is caught before the general Exception so parse errors can carry the file
		// name and line number.
		try {
			fDOMLayout = MapXMLParser.getInstance().parseFile(file, true);
		} catch (SAXException e) {
			IPath path = new Path(file.getAbsolutePath());
			String message = NLS.bind(MemoryMapMessages.memory_map_utils_error_could_not_parse, path.lastSegment());
			
			if (e instanceof SAXParseException) {
				//Include the line number where the problem occurred in the file
				message+=" \n\n"; //$NON-NLS-1$
				message+=path.lastSegment() + ":" + ((SAXParseException)e).getLineNumber() + ": \n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				message+=e.getMessage();
			}
			
	    	throw new MemoryMapException("", message, path.toOSString(), 2);  //$NON-NLS-1$
		} catch (Exception e) {
			IPath path = new Path(file.getAbsolutePath());
			StringBuffer message = new StringBuffer(NLS.bind(MemoryMapMessages.memory_map_utils_error_could_not_parse, path.lastSegment()));
			if (e.getMessage() != null) {
				message.append(" \n\n").append(e.getMessage()); //$NON-NLS-1$
			}
			
			throw new MemoryMapException("", message.toString(), path.toOSString(), 2);  //$NON-NLS-1$
		}
		
		//Problem with the file if there is no document retrieved from parsing
		if (fDOMLayout == null) {
			IPath path = new Path(file.getAbsolutePath());
			throw new MemoryMapException("", //$NON-NLS-1$
						NLS.bind(MemoryMapMessages.memory_map_utils_error_could_not_parse, path.lastSegment()), 
						path.toOSString(), 
						2);
		}

		//Walk the document and look at the root Node for MAP element
		Element rootNode = fDOMLayout.getDocumentElement();
		
		if (rootNode == null) {
			IPath path = new Path(file.getAbsolutePath());
			throw new MemoryMapException("", //$NON-NLS-1$
						NLS.bind(MemoryMapMessages.memory_map_utils_error_malformed_file_parse, path.lastSegment()), 
						path.toOSString(), 
						2);
		} 
		
		

		NamedNodeMap attributes = rootNode.getAttributes();
		Node att = null;
		String nodeName = null;
		String nodeValue = null;
		String fLayoutHeader = null;
		int fLayoutLength = 0;
		IPath path = new Path(file.getAbsolutePath());
		// Rebuilds the root tag text so that error messages can show the header the user wrote.
		StringBuffer layout = new StringBuffer("<"); //$NON-NLS-1$
		layout.append(rootNode.getNodeName()).append(" "); //$NON-NLS-1$
		for (int i=0; i<attributes.getLength(); i++) {
			att = attributes.item(i);
			nodeName = att.getNodeName();
			nodeValue = att.getNodeValue();
			
			layout.append(nodeName).append("=\"").append(nodeValue).append("\" "); //$NON-NLS-1$ //$NON-NLS-2$
			
			// Attribute names are matched case-sensitively; a differently cased "Header" counts as
			// missing.
			if (nodeName.equals("Header")) { //$NON-NLS-1$
				fLayoutHeader = nodeValue;
			} else if (nodeName.equals("length")) { //$NON-NLS-1$
				try {
					// An unparsable length leaves fLayoutLength at 0, which isValidLength always
					// rejects.
					fLayoutLength = MemoryMapBuilder.parseInt(nodeValue);
				} catch (NumberFormatException nfe) {
					//Do nothing, an unusable length is reported by the length check below
				}
			}
		}
		layout.append(">"); //$NON-NLS-1$;
		
		//Did not find an attribute named Header
 		if (fLayoutHeader == null) {
 			StringBuffer message = new StringBuffer(NLS.bind(MemoryMapMessages.memory_map_utils_error_malformed_file_parse, path.lastSegment()));
 			throw new MemoryMapException(layout.toString(), message.toString(), path.toOSString(), 2);
 		}
 		
 		//Layout is not valid
 		if (!isValidLength(layoutType, correctLength, fLayoutLength)) {
 			StringBuffer message = new StringBuffer(NLS.bind(MemoryMapMessages.memory_map_error_insufficient_memory_allocation, path.lastSegment()));
 			throw new MemoryMapException(layout.toString(), message.toString(), path.toOSString(), 2);
 		}
		
		return rootNode;
	}
	
	/** 
	 * Turn a file name into a URL.
	 */
	public static String toURL(File file) throws MalformedURLException {
		String path = file.getAbsolutePath();
		// Example: "C:\maps\x.xml" becomes "/C:/maps/x.xml" and then "file:/C:/maps/x.xml".
		if (File.separatorChar != '/') {
			path = path.replace(File.separatorChar, '/');
		}
		if (!path.startsWith("/")) { //$NON-NLS-1$
			path = "/" + path; //$NON-NLS-1$
		}
		// A directory gets a trailing '/' so relative URLs resolved against it land inside it
		// rather than beside it.
		if (!path.endsWith("/") && file.isDirectory()) { //$NON-NLS-1$
			path = path + "/"; //$NON-NLS-1$
		}
		URL url = new URL("file", "", path); //$NON-NLS-1$ //$NON-NLS-2$
		return url.toString();
	}
	
	/**
	 * Gets the icon image.
	 * 
	 * @param key Registry key of the image
	 * @return Image of the icon
	 */
	public static Image getImage(String key) {
		if (imageRegistry == null) {
			initializeImageRegistry();
		}
		
		return getImageRegistry().get(key);
	}

	/**
	 * Gets the icon descriptor.
	 * 
	 * @param key Registry key of the image
	 * @return ImageDescriptor of the icon
	 */
	public static ImageDescriptor getImageDescriptor(String key) {
		if (imageDescriptors == null) {
			initializeImageRegistry();
		}
		return imageDescriptors.get(key);
	}

	/**
	 * Set up the images.
	 * 
	 * @return The ImageRegistry created
	 */
	public static ImageRegistry initializeImageRegistry() {
		// Both maps are replaced on every call, so images declared earlier are dropped along with
		// the old registry.
		imageRegistry = new ImageRegistry();
		imageDescriptors = new HashMap<String, ImageDescriptor>(30);
		declareImages();
		return imageRegistry;
	}

	/**
	 * Returns the image registry.
	 * 
	 * @return ImageRegistry
	 */
	public static ImageRegistry getImageRegistry() {
		if (imageRegistry == null)
			imageRegistry = new ImageRegistry();
		return imageRegistry;
	}

	/**
	 * Add the images to the registry.
	 */
	private static final void declareRegistryImage(String key, String path) {
		URL url = null;
		// Starts as the missing-image descriptor so a declared key still maps to a descriptor when
		// no icon URL can be built.
		ImageDescriptor desc = ImageDescriptor.getMissingImageDescriptor();
		try {
				url = makeIconFileURL(path);
				desc = ImageDescriptor.createFromURL(url);
		}
		catch (MalformedURLException me) { // plugin bundle has no entry directory
		}
		// Both imageRegistry and imageDescriptors must already exist; only initializeImageRegistry
		// creates the descriptor map.
		imageRegistry.put(key, desc);
		imageDescriptors.put(key, desc);
	}
	
	/**
	 * The icon path.
	 */
	private static URL ICON_BASE_URL = null;
	static {
		// Null when the bundle has no icons entry; makeIconFileURL then throws and every icon
		// falls back to the missing image.
		ICON_BASE_URL = MemoryMapPlugin.getPluginBundle().getEntry("icons/full/"); //$NON-NLS-1$
	}

	private static URL makeIconFileURL(String iconPath) throws MalformedURLException {
		if (ICON_BASE_URL == null) {
			throw new MalformedURLException();
		}

		return new URL(ICON_BASE_URL, iconPath); 
	}

	/**
	 * Define each of the possible images.
	 */
	private static void declareImages() {
		declareRegistryImage("ORG_ICON", OBJECT + "recursive_co.png"); //$NON-NLS-1$ //$NON-NLS-2$
		declareRegistryImage("UNION_ICON", OBJECT + "union.png"); //$NON-NLS-1$ //$NON-NLS-2$
		declareRegistryImage("MEMORY_MAP_LAYOUT", OBJECT + "memorymapping_obj.png"); //$NON-NLS-1$ //$NON-NLS-2$
		declareRegistryImage("MEMORY_MAP_ELEMENT", OBJECT + "genericvariable_obj.png"); //$NON-NLS-1$ //$NON-NLS-2$
		declareRegistryImage("MEMORY_MAP_CHANGE", OBJECT + "memorychanged_obj.png"); //$NON-NLS-1$ //$NON-NLS-2$
		declareRegistryImage("COPY_TO_CLIPBOARD", ELCL16 + "copyviewtoclipboard_tsk.png"); //$NON-NLS-1$ //$NON-NLS-2$
		declareRegistryImage("PRINT_MAP", ELCL16 + "printview_tsk.png"); //$NON-NLS-1$ //$NON-NLS-2$
		declareRegistryImage("COLLAPSE_ALL", ELCL16 + "collapseall.png"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static boolean canEditGroupsOrDescriptions(MapElement[] maps) {
		// An empty array passes; the first read-only file shows a single dialog and stops the
		// loop.
		for (int i=0; i< maps.length; i++) {
			String file = maps[i].getLayout().getMappingFile();
			boolean readOnly = RSEUtils.isReadOnly(file) || !(new File(file)).canWrite();
			//A read-only mapping file cannot have its groups or descriptions edited
			//when the export preference is set
			if (readOnly) {
				IPreferenceStore preferenceStore = MemoryMapPlugin.getInstance().getPreferenceStore();
				boolean export = preferenceStore.getBoolean("com.ibm.debug.memorymap.do_export"); //$NON-NLS-1$
		
				if(export){
					String msg = NLS.bind(MemoryMapMessages.CannotEditMsg, getFileName(file));
					// Display.getCurrent() is null off the UI thread, so this method must run on
					// it.
					MessageDialog.openError(Display.getCurrent().getActiveShell(), 
						MemoryMapLabels.CannotEditTitle, 
						msg);
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Returns the element with the given name (case-insensitive) within rootElement if it exists
	 * 
	 * @param rootElement - the element to search within 
	 * @param field - name of element to search for 
	 * @return the matching element or null if this element does not exist
	 */
	public static MapElement findMapField(MapElement rootElement, String field) {
		// ORG parents never match by name themselves, but their children are still searched.
		if ((!rootElement.isORGParent()) &&
				rootElement.getName().toUpperCase().equals(field.toUpperCase())) {
			return rootElement;
		} 
		
		if (rootElement.hasChildren()) {
			MapElement child = null;
			// Depth-first, first match wins; a DebugException while listing children ends the
			// search of this subtree with no error.
			try {
				MapElement[] children = rootElement.getChildren(false);
				for (int i=0; i<children.length; i++) {
					child = findMapField(children[i], field);
					if (child != null) {
						return child;
					}
				}
			} catch (DebugException de) {
			}
		}
		
		return null;
	}
	
	/**
	 * Checks if there are mixed endianness for the given memory block.
	 * 
	 * @param bytes Memory bytes for a memory block
	 * @return true, if the memory block being displayed is mixed endianness
	 *		   false, otherwise
	 */
	public static boolean isMixedEndianness(MemoryByte[] bytes) {
		// Initialization of endianness is done from the first byte
		boolean isBigEndian = bytes[0].isBigEndian();

		for (int i = 0; i < bytes.length; i++) {
			if (bytes[i].isBigEndian() != isBigEndian) {
				return true;
			}
		}

		return false;
	}
	
	/**
	 * Checks the validity of the allocated length vs. the length of the layout 
	 * 
	 * @param layoutType - either MAP or MPM
	 * @param correctLength - the allocated length 
	 * @param actualLength - the calculated length of the layout
	 * @return true if the layout length is positive and, for non-MAP layouts, equals the allocated length
	 */
	private static boolean isValidLength(String layoutType, int correctLength, int actualLength) {
		// A MAP layout only needs a positive length; any other type must match the allocation
		// exactly, e.g. 64 allocated passes only with length 64.
		if ("MAP".equals(layoutType)) { //$NON-NLS-1$
			if (actualLength > 0) {
				return true;
			} else {
				return false;
			}
		}
		
		if (actualLength > 0 && correctLength == actualLength) {
			return true;
		}
		
		return false;
	}

	

	/**
	 * Get a list of layouts which have the same mapping file as the selected element's layout
	 * 
	 * @param layouts
	 * @param layout
	 * @return List of MemoryMapLayouts
	 */
	public static List<MemoryMapLayout> getIdenticalLayouts(MemoryMapLayout[] layouts, MemoryMapLayout layout) {
		List<MemoryMapLayout> identicalLayouts = new ArrayList<MemoryMapLayout>();
		IPath selectedLayoutPath;
		IPath otherLayoutPath;
		
		for (int j=0; j<layouts.length; j++) {
			selectedLayoutPath = new Path(layout.getMappingFile());
			otherLayoutPath = new Path(layouts[j].getMappingFile());
			
			// Paths are compared as IPath values, so separator style does not matter; the selected
			// layout itself is included when it is in the array.
			if (selectedLayoutPath.equals(otherLayoutPath)) {
				identicalLayouts.add(layouts[j]);
			}
		}
		
		return identicalLayouts;
	}


	/**
	 * Get just the file name of a full path.
	 * 
	 * @param absolutePath
	 * @return String
	 */

	public static String getFileName(String absolutePath) {
		String shortName = absolutePath;
		int index = getLastSeparator(absolutePath); // find the last / in the path.
		// A path ending in a separator, or with no separator, comes back unchanged; "/maps/a.xml"
		// gives "a.xml".
		if (index > 0  && index < absolutePath.length() - 1) {
			shortName = absolutePath.substring(index + 1);
		}
		return shortName;
	} 

	/**
	 * Retrieve the string representation of a tag. The node passed in is the tag element.
	 * 
	 * @param node
	 * @return String
	 */

	public static String reconstructTag(Node node) {
		StringBuffer field = new StringBuffer("<"); //$NON-NLS-1$
		NamedNodeMap attributes = node.getAttributes();
		field.append(node.getNodeName() + " "); //$NON-NLS-1$
		Node attribute;
		for (int k=0; k<attributes.getLength(); k++) {
			attribute = attributes.item(k);
			// Attributes are written as name = "value", with spaces around '=', unlike the header
			// text built in openLayout.
			field.append(attribute.getNodeName() + " = \""); //$NON-NLS-1$
			field.append(attribute.getNodeValue() + "\" "); //$NON-NLS-1$
		}
		field.append(">"); //$NON-NLS-1$
		return field.toString();
	}

		
	/**
	 * Get the folder in which the map file is located
	 * @param absolutePath
	 * @return String
	 */

	public static String getFolderName(String absolutePath) {
		String folderName = null;
		
		int index = getLastSeparator(absolutePath);
		
		// The separator is kept, so "/maps/a.xml" gives "/maps/"; with no separator the whole path
		// is returned.
		if (index >= 0  && index < absolutePath.length()) {
			folderName = absolutePath.substring(0, index + 1);
		} else {
			folderName = absolutePath;
		}
		return folderName;
	}
	
	private static int getLastSeparator(String absolutePath) {
		//just take the last part of the whole name.  We may encounter a mix of direction separators
		int index = absolutePath.lastIndexOf("/"); //$NON-NLS-1$
		if (index < 0) {
			index = absolutePath.lastIndexOf("\\"); //$NON-NLS-1$
		}
		return index;
	}

	/**
	 * Used to open an error box for the given debug exception with the proper message built in. A custom dialogTitle
	 * is associated with the dialog
	 * 
	 * @param e
	 * @param dialogTitle
	 */
	 public static void openError(DebugException e, String dialogTitle) {
		 StringBuffer message = new StringBuffer();
		 
		 Throwable throwable = e.getStatus().getException();
		 if (throwable instanceof MemoryMapException) {
			 MemoryMapException mme = (MemoryMapException)throwable;
			 message.append(mme.getMappingFile()).append(":\n\n"); //$NON-NLS-1$
			 
			 String field = mme.getField();
			 // getField() must not be null here; an empty field is simply left out.
			 if (field.length() != 0) {
				 message.append(field).append("\n\n");  //$NON-NLS-1$
			 }
		 } 
		 
		 message.append(e.getMessage());
		 ErrorDialog.openError(CommonUtils.getShell(), dialogTitle, null, new Status(IStatus.ERROR, "com.ibm.debug.memorymap", 0, message.toString(), null)); //$NON-NLS-1$

	 }

	 /**
	 * Used to open an error dialog for a debug exception throw from the memory map building 
	 * phase.
	 * 
	 * @param e
	 */
	 public static void openError(DebugException e) {
		 openError(e, MemoryMapLabels.SaveMap_2);
	 }
	 

		/**
		 * Find a set of elements matching the supplied map element. The
		 * search will find map elements with the same name and offset. Additional
		 * checks for type and length are made for map fields only because an ORG
		 * can be replaced with a field or vice versa.  In the case of a replacement, there may be elements
		 * in the current layout that match both the new element and the old element.  For example,
		 * consider a structure A containing an array of ints named X. This is contained in a larger structure B 
		 * and is replaced by an int named A.  The tree for B contains a parent ORG named X [] each of whose elements
		 * are named A [i]  where i =0..5. If the size of each int is 4, then the int field A will match both the
		 * parent of X and, at X [0] , the child. 
		 *  
		 * @param mapElement the map element to look for
		 * @param layout the layout within which to search for mapField
		 * @return the matching MapElements found in the layout
		 */
		public static MapElement[] getIdenticalElements(MapElement mapElement, MemoryMapLayout layout) {

			String name = null;
			// A map is matched by its layout's reference name and, for MAP type, its reference
			// length rather than its own values.
			if (mapElement instanceof MemoryMap && mapElement.isMap()) {
				name = ((MemoryMap)mapElement).getLayout().getReferenceName();
			} else {
				name = mapElement.getName();
			}
			
			// remember if the element is a map because the type may be MPM...
			String type = null;
			// Other element kinds search with a null type.
			if (mapElement instanceof MemoryMap) {
				type = ((MemoryMap)mapElement).getType();
			} else if (mapElement instanceof ErrorMapElement) {
				type = ((ErrorMapElement)mapElement).getType();
			}
			
			// and length behaves similarly...
			int length = 0;
			if (mapElement instanceof MemoryMap && "MAP".equals(type)) { //$NON-NLS-1$
				length = ((MemoryMap)mapElement).getLayout().getReferenceLength();
			} else {
				length = mapElement.getLength();
			}

			return layout.findElementsByAttributes(name, type, length, mapElement.getOffset());

		}
	 
	    /**
	     * Build a relative path. If the paths are on different devices, the child path is returned as is.
	     * 
	     * @param childPath
	     * @param parentPath
	     * @return String
	     */
	    public static String makeRelative(IPath childPath, IPath parentPath) {
	    	
	    	IPath parentFolder = parentPath.removeLastSegments(1);
	    	IPath childFolder = childPath.removeLastSegments(1);
	    	String filename = childPath.lastSegment();

	    	// if it's in the same folder...
	    	if (parentFolder.equals(childFolder)) {
	    		return filename;
	    	}

	    	// must have same device
	    	if (parentPath.getDevice() != null && !parentPath.getDevice().equals(childPath.getDevice())) {
	    		return childPath.toString();
	    	}
	    	// first find how far they match...
	    	String [] parentSegments = parentFolder.segments();
	    	String [] childSegments = childFolder.segments();
	    	int lastMatchIndex = 0;
	    	while (lastMatchIndex < parentSegments.length && 
	    			lastMatchIndex < childSegments.length &&
	    			childSegments[lastMatchIndex].equals(parentSegments[lastMatchIndex])) {
	    		lastMatchIndex++;
	    	}
	    	StringBuffer buffer = new StringBuffer();
	    	
	    	// append any of the child that did not match...
	    	for (int i=lastMatchIndex; i<childSegments.length; i++) {
	    		buffer.append(childSegments[i]).append(File.separator);
	    	}
	    	buffer.append(filename);

	    	// now if they aren't in the same sub-folder, count how many .. to get back to the root... 
	    	if (!parentFolder.isPrefixOf(childFolder)) {
	    		// Each parent segment past the shared prefix adds one leading "..". Example:
	    		// parent "/a/b/p.xml" and child "/a/c/d.xml" share 1 segment, so the result is
	    		// "../c/d.xml", with File.separator between parts.
	    		for (int i=parentSegments.length; i>lastMatchIndex && i>=0; i--) {
	    			buffer.insert(0, File.separator).insert(0, ".."); //$NON-NLS-1$
	    		}
	    	}
	    	filename = buffer.toString();
	    	
	    	return filename;
	    }          

	 /**
	  * Returns a String which contains the absolute path where the shipped map files reside.
	  * This directory is in the installation directory of the application.
	  * 
	  * @return String
	  */
	 public static String getDefaultMapLocation() {
		 String defaultLocation = null;
		 IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint(DEFAULTMAPSAMPLESLOCATION);
		 // When the extension point is absent the previously loaded elements stay in use.
		 if (ep != null) {
			 fDefaultMapSampleLocations = ep.getConfigurationElements();
		 }
		 
		 if (fDefaultMapSampleLocations != null) {
			for (int i=0; i<fDefaultMapSampleLocations.length; i++) {
				try {
					// The first contribution whose class implements IDefaultMapSamplesLocation
					// wins; one that fails to load is skipped.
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
		 
		 // Fallback order: contributed location, "maps" under the install directory, the user's
		 // home, then the file system root.
		 Location installLocation = Platform.getInstallLocation();
		 URL installURL = (installLocation != null) ? installLocation.getURL() : null;
		 if(installURL != null){
			 StringBuffer buf = new StringBuffer(installURL.getPath());
			 buf.append(File.separator);
			 buf.append("maps"); //$NON-NLS-1$
			 IPath installPath = new Path(buf.toString());
			 defaultLocation = installPath.toOSString();
			 File file = new File(defaultLocation);
			 // A candidate folder is used only if it exists and is readable.
			 if (file.exists() && file.canRead()) {
				 defaultLocation = file.getPath();
			 } else {
				 defaultLocation = null;
			 }
		 }
		 
		 if (defaultLocation != null) {
			 return defaultLocation;
		 }
		 
		 // couldn't find  ... default to user's home
		 defaultLocation = System.getProperty("user.home"); //$NON-NLS-1$
		 
		 if (defaultLocation != null) {
			 IPath path = new Path(defaultLocation);
			 defaultLocation = path.toOSString();
			 File file = new File(defaultLocation);
			 if (file.exists() && file.canRead()) {
				 defaultLocation = file.getPath();
			 } else {
				 defaultLocation = null;
			 }
		 }
		 
		 if (defaultLocation != null) {
			 return defaultLocation;
		 }
		 
		 // last try - go to the root...
		 IPath path = new Path("/"); //$NON-NLS-1$
		 return path.toOSString();
	 }
	 
	 /**
	     * Returns the used string for padding in a hex string; this is either an empty space or 0
	     * @return String
	     */
	    public static String getPaddedString(){
	    	// The Debug UI padding preference is read on every call, so changes take effect at
	    	// once.
	    	return DebugUITools.getPreferenceStore().getString("org.eclipse.debug.ui.memory.paddedStr"); //$NON-NLS-1$
	    }
}
