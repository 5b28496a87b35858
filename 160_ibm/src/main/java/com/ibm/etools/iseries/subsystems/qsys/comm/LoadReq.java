package com.ibm.etools.iseries.subsystems.qsys.comm;

import com.ibm.etools.iseries.subsystems.qsys.QSYSSubSystemPlugin;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Builds the host prerequisite list from hostprereqs.xml. If no document loads, the list stays
 * empty and is never null.
 */
public class LoadReq {
	/**
	 * Constant for copyright notice.
	 */
	public final static String copyright = "(c) Copyright Sample Software Ltd 2002, 2007."; //$NON-NLS-1$
	
	/**
	 * Name of local prerequisites file.
	 */
	private static final String FILE_NAME = "hostprereqs.xml"; //$NON-NLS-1$

	/**
	 * Remote path of prerequisites file.
	 */
	private static final String REMOTE_PATH = "http://prereqs.example/hostprereqs/"; //$NON-NLS-1$

	private Document PTFdoc = null;
	private List<IBMiProductVerify> products = null;

	/**
	 * Class constructor.  Reads in prerequisites XML file and populates
	 * data structures with prerequisites information.
	 */
	public LoadReq() {
		products = new ArrayList<IBMiProductVerify>();
		PTFdoc = getDocument();
		if (PTFdoc == null) {return;}
		parse(PTFdoc);

	}

	/**
	 * Load prerequisites XML file into a DOM document.
	 * Download the file from the Internet repository into the metadata location first,
	 * then load the metadata copy, and fall back to the copy bundled in the plugin.
	 * 
	 * @return  DOM document, or null if no file could be loaded
	 */
	private Document getDocument() {

		// Create DOM Document factory and parser
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();                
		DocumentBuilder parser = null;
		try {
			// Do not resolve external entities or DTDs
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
			factory.setXIncludeAware(false);
			factory.setExpandEntityReferences(false);
			parser = factory.newDocumentBuilder();
		} catch (ParserConfigurationException ex) {		
			// Log error if unable to create parser
			QSYSSubSystemPlugin.logError("could not create doc builder", ex); //$NON-NLS-1$
			return null;
		}

		// The downloaded copy is written to the plugin state location and overwritten on each
		// successful download.
		File metadataFile = new File(QSYSSubSystemPlugin.getDefault().getStateLocation().toOSString() + 
				File.separator + 
				FILE_NAME); 
		// A failed download is only logged, and any metadata copy from an earlier run is still
		// tried. A download that breaks partway can leave a file that fails to parse, which falls
		// through to the bundled copy.
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		try {
			// Copy Internet file to metadata location
			URL remotePath = new URL(REMOTE_PATH + FILE_NAME);
			in = new BufferedInputStream(remotePath.openStream()); 
			out = new BufferedOutputStream(new FileOutputStream(metadataFile));
			// Copies in chunks of up to 2048 bytes until read returns -1.
			byte[] data = new byte[2048]; 
			int size = in.read(data);
			while (size != -1) { 
				out.write(data, 0, size);
				size=in.read(data);
			}
			in.close();
			out.close(); 
		} catch (Exception e) {
			// Warning that we could not connect to Internet 
			QSYSSubSystemPlugin.logWarning("LoadReq.getDocument: Could not retrieve "+FILE_NAME +" from Internet:  "+e);  //$NON-NLS-1$   //$NON-NLS-2$
		} finally {
			if (in != null) {
				try { in.close(); } catch (Exception e) { /* ignore */ }
			}
			if (out != null) {
				try { out.close(); } catch (Exception e) { /* ignore */ }
			}
		}
		// File exists in metadata. Load file from metadata.
		if (metadataFile.exists())
		{			
			try {
				return parser.parse(new InputSource(new FileInputStream(metadataFile)));
			} catch (Exception e) {
				QSYSSubSystemPlugin.logWarning("LoadReq.getDocument: Could not retrieve "+FILE_NAME +" from .metadata:  "+e);  //$NON-NLS-1$   //$NON-NLS-2$
			}			
		}	
		// Reached when the metadata file is missing or failed to parse.
		try {
			// Could not load file from metadata.  
			// Load Complete PTF file from local Plugin.
			URL localPath = QSYSSubSystemPlugin.getDefault().getBundle().getEntry(FILE_NAME);
			return parser.parse(new InputSource(localPath.openStream()));
		} catch (Exception localEx) {
			// No Complete PTF file was found!  Log the error.
			QSYSSubSystemPlugin.logError("LoadReq.getDocument: Could not parse local " + FILE_NAME, localEx);  //$NON-NLS-1$
			return null;
		}
	}

	/**
	 * Walks each product element. A feature child becomes an IBMiFeatureVerify, and any other
	 * child is handled at product level. For example, a product with a name, a release and a
	 * feature yields one product that holds one release and one feature. Products and features
	 * without a name are dropped.
	 */
	private void parse(Document doc) {

		IBMiProductVerify productVerify;
		IBMiFeatureVerify featureVerify;

		// Get the "product" nodes
		NodeList productNodeList = doc.getElementsByTagName("product"); //$NON-NLS-1$

		// Loop thru each "product" node in the xml file
		for (int i = 0; i < productNodeList.getLength(); i++) {

			String sProductNodeName;
			productVerify = new IBMiProductVerify();

			// Get child nodes of product node: could be one or more feature nodes
			// or these could be release or minVRM or name nodes
			NodeList product = productNodeList.item(i).getChildNodes();

			// Now loop thru each of the child nodes
			for (int j = 0; j < product.getLength(); j++) {

				// Text and comment nodes also pass through here. They match no name in
				// handleProductFeatureNodes and are ignored.
				sProductNodeName = product.item(j).getNodeName();

				// Is it a feature node?
				if (sProductNodeName.equals("feature")) { //$NON-NLS-1$

					featureVerify = new IBMiFeatureVerify();

					// Yes - handle the nodes located under the 'feature' node
					NodeList feature = product.item(j).getChildNodes();

					for (int k = 0; k < feature.getLength(); k++) {

						handleProductFeatureNodes(featureVerify,feature.item(k));
					}  // end k loop

					// Don't add in empty features
					if (featureVerify.getName() != null)
					{
						productVerify.addFeature(featureVerify);
					}

				} else { // We are at product level - so these have to be product name, release node
                               handleProductFeatureNodes(productVerify,product.item(j));
				}
			}  // end j loop

			// Don't add in empty products
			if (productVerify.getName() != null)
			{
				products.add(productVerify);
			}

		} // end i loop

	}

	
	/**
	 * Shared by products and features. Only release, name and minVRM children are recognized, and
	 * a later one of the same kind replaces an earlier name or minVRM.
	 */
	private void handleProductFeatureNodes(IBMiFeatureVerify featureProductVerify, Node item) {
		String sProductNodeName;
		sProductNodeName = item.getNodeName();

		// Is it a release node
		if (sProductNodeName.equals("release")) { //$NON-NLS-1$

			IBMiReleaseVerify releaseVerify = new IBMiReleaseVerify();
			// Now loop thru each of the child nodes of the release node
			NodeList release = item.getChildNodes();

			for (int k = 0; k < release.getLength(); k++) {

				String sReleaseNodeName = release.item(k).getNodeName();
				
				// Check if it is a 'hostVRM' or 'PID' node
				if (sReleaseNodeName.equals("hostVRM") || sReleaseNodeName.equals("PID")) { //$NON-NLS-1$  //$NON-NLS-2$

					if (sReleaseNodeName.equals("hostVRM")) { //$NON-NLS-1$
						releaseVerify.setHostVRM(getVRM(release.item(k)));
					} else if (sReleaseNodeName.equals("PID")) { //$NON-NLS-1$
						String sReleaseNodeValue;
						// PID text is trimmed. PTF text below is taken as it stands.
						sReleaseNodeValue = release.item(k).getFirstChild().getNodeValue().trim();
						NamedNodeMap nnp = release.item(k).getAttributes();
						Node requiredNode = nnp.getNamedItem("required"); //$NON-NLS-1$
						boolean required = true;
						// A PID counts as required unless its required attribute is exactly "N". A
						// PTF counts as required only when its attribute is exactly "Y".
						if (requiredNode != null && "N".equals(requiredNode.getNodeValue())) { //$NON-NLS-1$
							required = false;
						}
						Node optionNode = nnp.getNamedItem("option"); //$NON-NLS-1$
						String option = null;
						if(optionNode != null){
							option = optionNode.getNodeValue().trim();	
						}
							
						if (sReleaseNodeName.equals("PID")) { //$NON-NLS-1$

							// Create a new PID verify object
							IBMiPIDVerify pidVerify = null;
							if(optionNode != null){
								pidVerify = new IBMiPIDVerify(sReleaseNodeValue, required, option);
							}
							else{
								pidVerify = new IBMiPIDVerify(sReleaseNodeValue, required);
							}
							releaseVerify.addPID(pidVerify);
							// Finds PTF elements at any depth below this PID, not only direct
							// children.
							NodeList ptfs = ((Element)release.item(k)).getElementsByTagName("PTF"); //$NON-NLS-1$
							if(ptfs != null)
							{
								for (int ptfsIdx = 0; ptfsIdx < ptfs.getLength(); ptfsIdx++)
								{
									Element ptfElement = (Element)ptfs.item(ptfsIdx);
									required = "Y".equals(ptfElement.getAttribute("required")); //$NON-NLS-1$  //$NON-NLS-2$
									pidVerify.addPTF(new IBMiPTFVerify(ptfElement.getFirstChild().getNodeValue(), required));
								}
							}
						}

					}

				}  //  end of if 'hostVRM' or 'PID'
			}  // end k loop

			// Don't add in empty releases
			if (releaseVerify.getHostVRM() != null)
			{
				featureProductVerify.addRelease(releaseVerify);
			}

		}   // end of 'Is it a release node'
		else if (sProductNodeName.equals("name") || sProductNodeName.equals("minVRM")) { //$NON-NLS-1$  //$NON-NLS-2$
			// Yes - get the 'minVRM' or 'name' node value

			if (sProductNodeName.equals("minVRM")){featureProductVerify.setMinVRM(getVRM(item));}  //$NON-NLS-1$
			else {

				String sProductNodeValue;
				sProductNodeValue = item.getFirstChild().getNodeValue();
				featureProductVerify.setName(sProductNodeValue);
			}

		}
	}

	/**
	 * Returns a VRM only when version, release and modification are all present, otherwise null.
	 * For example, children 7, 4 and 0 give a full VRM, while a missing modification gives null.
	 * Values keep their raw text, and a repeated child overwrites the earlier one.
	 */
	private IBMiVRM getVRM(Node item) {
		IBMiVRM newVRM = new IBMiVRM();

		String nodeName;
		String value;
		NodeList vrm = item.getChildNodes();

		for (int i = 0; i < vrm.getLength(); i++) {

			nodeName = vrm.item(i).getNodeName();

			if (nodeName.equals("version") || nodeName.equals("release") || nodeName.equals("modification")) { //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$

				value = vrm.item(i).getFirstChild().getNodeValue();

				if (nodeName.equals("version")) { //$NON-NLS-1$
					newVRM.setVersion(value);
				} else if (nodeName.equals("release")) { //$NON-NLS-1$
					newVRM.setRelease(value);
				} else if (nodeName.equals("modification")) { //$NON-NLS-1$
					newVRM.setModification(value);
				}

			}

		}

		// complete VRM?
		if (newVRM.getVersion() != null && newVRM.getRelease() != null && newVRM.getModification() != null) {

			return newVRM;

		} else {

			return null;
		}

	}

	/**
	 * Return product requirements.
	 */
	public List<IBMiProductVerify> getProductRequirements() {

		return products;

	}

}
