package com.ibm.debug.pdt.codecoverage.core.results.importers;

import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTreeItem;

import org.w3c.dom.Element;

/**
 * Contains utilities for importers.
 * 
 */
public class CCImportUtils {
	private static final String UUID = "UUID"; //$NON-NLS-1$

	/**
	 * Assigns the UUID attribute of the element to the artifact, falling back to the artifact's unique ID when the attribute is
	 * absent.
	 * 
	 * @param element
	 *            the element to read the attribute from
	 * @param artifact
	 *            the item to assign the UUID to
	 */
	public static void readUUID(Element element, ICCTreeItem artifact) {
		// Items that do not support a UUID are left unchanged.
		if (artifact.supportsUUID()) {
			String uniqueID = element.getAttribute(UUID);
			// DOM getAttribute returns an empty string, not null, when the attribute is absent.
			// The empty check therefore selects the fallback to the item's unique ID.
			if (!uniqueID.isEmpty()) {
				artifact.setUUID(uniqueID);
			} else {
				artifact.setUUID(artifact.getUniqueID());
			}
		}
	}

	/**
	 * Returns the file extension for a file with a specified langauge. Note that this is not strictly accurate, many of the
	 * extensions can be .cpy and many others, but the extensions chosen here are very common.
	 * 
	 * @param ccFile
	 *            the file to extract the language data from
	 * @return the file extension, or the empty string if the file extension cannot be determined
	 */
	public static String getFileExtension(ICCFile ccFile) {
		// Language codes without a case here, such as 3 or 8, fall through to the empty string.
		switch (ccFile.getLanguage()) {
			case ICCConstants.LANG_ALP_ASM:
				return ".asm";

			case ICCConstants.LANG_C:
				return ".c";

			case ICCConstants.LANG_CL_400:
				return ".cl";
			case ICCConstants.LANG_CPP:
				return ".cpp";

			case ICCConstants.LANG_PLI:
				return ".pli";

			case ICCConstants.LANG_COBOL:
				return ".cob";

			case ICCConstants.LANG_RPG:
				return ".rpg";
		}

		return "";
	}
}
