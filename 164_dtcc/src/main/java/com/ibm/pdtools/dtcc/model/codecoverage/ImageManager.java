/*
 * Looks up the plugin's SWT images in the activator's JFace image registry, using one fixed key
 * per image. Each call goes back to the registry, so a key that was never put there gives null.
 * Images held by the registry belong to it, so callers should use them and not dispose them.
 */
package com.ibm.pdtools.dtcc.model.codecoverage;

import com.ibm.pdtools.dtcc.Activator;

import org.eclipse.swt.graphics.Image;

public class ImageManager {

	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for "
			+ "z/OS Copyright IBM Corp. 2009, 2014 All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP "
			+ "Schedule Contract with IBM Corp.";
	
	/**
	 * The key strings must match exactly the keys under which the images were put in the registry;
	 * a mismatch gives null, not an error.
	 */
	public static Image getExpandAllImage() {
		return Activator.getDefault().getImageRegistry()
				.get("expandall.image");
	}

	public static Image getExportPDFImage() {
		return Activator.getDefault().getImageRegistry()
				.get("exportPDF.image");
	}
	
	public static Image getExportXMLImage() {
		return Activator.getDefault().getImageRegistry()
				.get("exportXML.image");
	}
	
	public static Image getReportImage() {
		return Activator.getDefault().getImageRegistry()
				.get("report.image");
	}
	
	public static Image getSelectionImage() {
		return Activator.getDefault().getImageRegistry()
				.get("selection.image");
	}
	
	public static Image getSystemImage() {
		return Activator.getDefault().getImageRegistry()
				.get("system.image");
	}
	
	public static Image getViewImage() {
		return Activator.getDefault().getImageRegistry()
				.get("view.image");
	}
	
	public static Image getCollapseAllImage() {
		return Activator.getDefault().getImageRegistry()
				.get("collapseall.image");
	}

}
