package com.ibm.etools.iseries.dds.tui.util;

import com.ibm.etools.iseries.dds.dom.DdsStatement;
import com.ibm.etools.iseries.dds.dom.FileLevel;
import com.ibm.etools.iseries.dds.dom.Keyword;
import com.ibm.etools.iseries.dds.dom.KeywordContainer;
import com.ibm.etools.iseries.dds.dom.KeywordId;
import com.ibm.etools.iseries.dds.dom.KeywordParmComposite;
import com.ibm.etools.iseries.dds.dom.ParmLeaf;
import com.ibm.etools.iseries.dds.dom.Record;
import com.ibm.etools.iseries.dds.dom.Usage;
import com.ibm.etools.iseries.dds.dom.dev.ConditionableKeyword;
import com.ibm.etools.iseries.dds.dom.dev.Device;
import com.ibm.etools.iseries.dds.dom.dev.DisplaySizeCondition;
import com.ibm.etools.iseries.dds.dom.dev.DisplaySizeConditionableKeyword;
import com.ibm.etools.iseries.dds.dom.dev.DspfConstant;
import com.ibm.etools.iseries.dds.dom.dev.DspfField;
import com.ibm.etools.iseries.dds.dom.dev.DspfRecord;
import com.ibm.etools.iseries.dds.dom.dev.IDspfField;
import com.ibm.etools.iseries.dds.dom.dev.IPositionableField;
import com.ibm.etools.iseries.dds.tui.adapters.SdAdapterRecord;
import com.ibm.etools.iseries.dds.tui.assembly.Assembly;
import com.ibm.etools.iseries.dds.tui.assembly.AssemblyManager;
import com.ibm.etools.iseries.edit.propertysheet.dds.util.KeywordUtil;

import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.geometry.Dimension;

/**
 * Utility methods to help when assisting with various
 * Subfile and Subfile Control pair functions.
 */
public class SubfileUtil {

	public static final String copyright =
		"(c) Copyright IBM Corporation 2005, 2009."; //$NON-NLS-1$

	/**
	 * Same matching as the assembly variant, but it consumes the caller's iterator up to the
	 * match. Only the first SFLCTL keyword of each record is checked, and the name comparison is
	 * exact and case-sensitive.
	 */
	public static SdAdapterRecord getSubfileControlForSubfile(SdAdapterRecord adapterSubfile, Iterator iterRecordAdapters) {
		SdAdapterRecord adapterSubfileControl = null;

		String strSubfileName = ((Record)adapterSubfile.getModel()).getName();
		while (iterRecordAdapters.hasNext()) {
			// Now, search for a SFLCTL keyword that refers to this Subfile name
			SdAdapterRecord adapter = (SdAdapterRecord)iterRecordAdapters.next();
			DdsStatement statement = (DdsStatement)adapter.getModel();
			Keyword[] keywords = KeywordUtil.findKeywords(statement, KeywordId.SFLCTL_LITERAL);
			if (keywords.length > 0) {
				// A keyword statement was found.  See if the SFLCTL Keyword refers to this subfile.
				if (!keywords[0].getParms().isEmpty()) {
					KeywordParmComposite parm = keywords[0].getParmAt(0);
					String strValue = parm.getDecoratedValue();  // Could be a constant or a literal string
					if (strValue.equals(strSubfileName)) {
						// A subfile control was found!
						adapterSubfileControl = adapter;
						break;
					}
				}
			}
		}

		return adapterSubfileControl;
	}

	/**
	 * Return the Subfile Control record that is associated with a particular Subfile record.
	 * The SdAdapter record assembly will be searched for the Subfile Control keyword (SFLCTL) that is 
	 * associated with the subfile.
	 * @param adapterSubfile The subfile record whose Subfile Control record is requested.
	 * @return The Subfile Control record, null if not found. 
	 */
	public static SdAdapterRecord getSubfileControlForSubfile(SdAdapterRecord adapterSubfile) {
		SdAdapterRecord adapterSubfileControl = null;

		String strSubfileName = ((Record)adapterSubfile.getModel()).getName();
		// The adapter's parent must be an Assembly, or the cast fails.
		Assembly assembly = (Assembly)adapterSubfile.getParent();
		AssemblyManager assemblyManager = assembly.getAssemblyManager();
		List listRecords = assemblyManager.getRecords(assembly);
		for (int i = 0; i < listRecords.size(); i++) {
			// Now, search for a SFLCTL keyword that refers to this Subfile name
			Record record = (Record)listRecords.get(i);
			Keyword[] keywords = KeywordUtil.findKeywords(record, KeywordId.SFLCTL_LITERAL);
			if (keywords.length > 0) {
				// A keyword statement was found.  See if the SFLCTL Keyword refers to this subfile.
				if (!keywords[0].getParms().isEmpty()) {
					KeywordParmComposite parm = keywords[0].getParmAt(0);
					String strValue = parm.getDecoratedValue();  // Could be a constant or a literal string
					if (strValue.equals(strSubfileName)) {
						// A subfile control was found!
						adapterSubfileControl = (SdAdapterRecord)assembly.getRecordAdapter(record.getName());
						break;
					}
				}
			}
		}

		return adapterSubfileControl;
	}

	/**
	 * Return the Subfile Control record that is associated with a particular Subfile record.
	 * The DSPF record assembly will be searched for the Subfile Control keyword (SFLCTL) that is 
	 * associated with the subfile.
	 * @param subfile The subfile record whose Subfile Control record is requested.
	 * @return The Subfile Control record, null if not found. 
	 */
	public static DspfRecord getSubfileControlForSubfile(DspfRecord subfile) {
		DspfRecord returnSFLCTL = null;

		// Get the name of the subfile
		String strSubfileName = subfile.getName();
		// A subfile without a name cannot match any SFLCTL reference.
		if (strSubfileName == null) return returnSFLCTL;

		List listRecords = ((FileLevel)subfile.getParent()).getRecords();
		Iterator iterRecords = listRecords.iterator();
		while (iterRecords.hasNext()) {
			// Now, search for a SFLCTL keyword that refers to this Subfile name
			DspfRecord record = (DspfRecord)iterRecords.next();
			Keyword[] keywords = KeywordUtil.findKeywords(record, KeywordId.SFLCTL_LITERAL);
			if (keywords.length > 0) {
				// A keyword statement was found.  See if the SFLCTL Keyword refers to this subfile.
				if (!keywords[0].getParms().isEmpty()) {
					KeywordParmComposite parm = keywords[0].getParmAt(0);
					String strValue = parm.getDecoratedValue();  // Could be a constant or a literal string
					if (strValue.equals(strSubfileName)) {
						// A subfile control was found!
						returnSFLCTL = record;
						break;
					}
				}
			}
		}

		return returnSFLCTL;
	}

	/**
	 * Return the Subfile record that is associated with a particular Subfile Control record.
	 * The SdAdapter record assembly will be searched for the SFLCTL keyword that is found on
	 * the specified subfile control record.
	 * @param adapterSubfileControl The subfile control whose Subfile record is requested.
	 * @return The Subfile record, null if not found. 
	 */
	public static SdAdapterRecord getSubfileForSubfileControl(SdAdapterRecord adapterSubfileControl, Iterator iterRecordAdapters) {
		// Consumes the caller's iterator. Only adapters flagged as subfiles whose model is a
		// DspfRecord are compared by name.
		SdAdapterRecord adapterSubfile = null;
		String strSubfileName = null;

		DdsStatement statement = (DdsStatement)adapterSubfileControl.getModel();
		Keyword[] keywords = KeywordUtil.findKeywords(statement, KeywordId.SFLCTL_LITERAL);
		if (keywords.length > 0) {
			// A keyword statement was found.  Get the name of the subfile record.
			if (!keywords[0].getParms().isEmpty()) {
				KeywordParmComposite parm = keywords[0].getParmAt(0);
				strSubfileName = parm.getDecoratedValue();
			}
		}

		// With no SFLCTL keyword or parm, this returns null without advancing the iterator.
		if (strSubfileName == null) return adapterSubfile;

		while (iterRecordAdapters.hasNext()) {
			// Now, search for a Subfile Record Adapter whose name equals the subfile name
			SdAdapterRecord adapter = (SdAdapterRecord)iterRecordAdapters.next();
			if (adapter.isSubfile()) {
				statement = (DdsStatement)adapter.getModel();
				if (statement instanceof DspfRecord) {
					String strName = ((DspfRecord)statement).getName();
					if (strName != null) {
						if (strSubfileName.equals(strName)) {
							// A subfile was found!
							adapterSubfile = adapter;
							break;
						}
					}
				}
			}
		}

		return adapterSubfile;
	}

	/**
	 * Return the Subfile record that is associated with a particular Subfile Control record.
	 * The SdAdapter record assembly will be searched for the SFLCTL keyword that is found on
	 * the specified subfile control record.
	 * @param adapterSubfileControl The subfile control whose Subfile record is requested.
	 * @return The Subfile record, null if not found. 
	 */
	public static SdAdapterRecord getSubfileForSubfileControl(SdAdapterRecord adapterSubfileControl) {
		SdAdapterRecord adapterSubfile = null;
		String strSubfileName = null;

		DdsStatement statement = (DdsStatement)adapterSubfileControl.getModel();
		Keyword[] keywords = KeywordUtil.findKeywords(statement, KeywordId.SFLCTL_LITERAL);
		if (keywords.length > 0) {
			// A keyword statement was found.  Get the name of the subfile record.
			if (!keywords[0].getParms().isEmpty()) {
				KeywordParmComposite parm = keywords[0].getParmAt(0);
				strSubfileName = parm.getDecoratedValue();
			}
		}
		if (strSubfileName == null) return adapterSubfile;

		Assembly assembly = (Assembly)adapterSubfileControl.getParent();
		// Resolves the subfile by name through the assembly instead of scanning adapters, and
		// returns null if that name has no adapter.
		adapterSubfile = (SdAdapterRecord)assembly.getRecordAdapter(strSubfileName);

		return adapterSubfile;
	}

	/**
	 * Return the Subfile record that is associated with a particular Subfile Control record.
	 * The DSPF record assembly will be searched for the SFLCTL keyword that is found on
	 * the specified subfile control record.
	 * @param subfileControl The subfile control whose Subfile record is requested.
	 * @return The Subfile record, null if not found. 
	 */
	public static DspfRecord getSubfileForSubfileControl(DspfRecord subfileControl) {
		DspfRecord returnSFL = null;
		List listRecords = ((FileLevel)subfileControl.getParent()).getRecords();
		String strSubfileName = null;

		Iterator iterRecords = listRecords.iterator();
		while (iterRecords.hasNext()) {
			// Search for a SFL record
			DspfRecord record = (DspfRecord)iterRecords.next();
			if (record.isSFL() == false) 
				continue;

			// The keyword is read from subfileControl, not from record. The loop only requires
			// that the file holds at least one SFL record before the name is taken.
			Keyword[] keywords = KeywordUtil.findKeywords(subfileControl, KeywordId.SFLCTL_LITERAL);
			if (keywords.length <= 0)
				continue;

			List listParms = keywords[0].getParms();
			if (listParms.isEmpty())
				continue;

			// Check the first parm of the keyword
			Object obj = listParms.get(0);
			if (obj instanceof ParmLeaf == false) 
				continue;

			// Get the SFLCTL subfile name
			strSubfileName = ((ParmLeaf)obj).getValue();
			break;
		}

		if (strSubfileName == null)
			return returnSFL;

		// Now that we have the subfile name, get the actual subfile record
		iterRecords = listRecords.iterator();
		while (iterRecords.hasNext()) {
			// Search for a subfile record whose name matches
			DspfRecord record = (DspfRecord)iterRecords.next();
			// Every record in the file is compared, not only SFL records, and the first name match
			// wins.
			if (strSubfileName.equals(record.getName())) {
				returnSFL = record;
				break;
			}
		}

		return returnSFL;
	}

	/**
	 * Return the horizontal spacing between records in a subfile, taken from the SFLLIN keyword.
	 */
	public static int getSubfileHorizontalLineSpacing(DdsStatement statement, Device device) {
		// 0 means no usable SFLLIN. getSubfileEchoesPerRow then shows one record per row.
		int iSpacing = 0;
		KeywordContainer container = statement.getKeywordContainer();
		Iterator iter = container.findKeywords(KeywordId.SFLLIN_LITERAL);
		ConditionableKeyword keyword = null;
		while (iter.hasNext()) {
			keyword = (ConditionableKeyword) iter.next();
			// Keywords skipped here still become the last keyword seen, which the fallback below
			// uses.
			if (keyword == null)
				continue;
			DisplaySizeCondition condition = 
				(DisplaySizeCondition)keyword.getCondition();
			if (condition == null)
				continue;
			Device deviceOfCondition = condition.getIndex();
			// Identity comparison, so only the same Device instance matches.
			if (deviceOfCondition == device) {
				// Return the first parm value of the keyword
				try {
					// The first numeric value for the matching device wins. Non-numeric values let
					// the search continue.
					return Integer.parseInt(keyword.getParmAt(0).getDecoratedValue());
				} catch (NumberFormatException nfe) {
					// Not a number; keep looking
				}
			}
		}
		// Did not find a usable condition on this particular device type.
		// Just use the value of the last keyword found, if there.
		if (keyword != null) {
			// Fallback to the last SFLLIN keyword, whatever its condition. A non-numeric value
			// yields 0.
			try {
				iSpacing = Integer.parseInt(keyword.getParmAt(0).getDecoratedValue());
			} catch (NumberFormatException nfe) {
				iSpacing = 0;
			}
		}
		return iSpacing;
	}

	/**
	 * Return the horizontal spacing between records in a subfile, taken from the SFLLIN keyword,
	 * for the current device of the assembly.
	 */
	public static int getSubfileHorizontalLineSpacing(SdAdapterRecord adapterSubfileControl) {
		int iSpacing = 0;
		AssemblyManager assemblyManager = adapterSubfileControl.getAssemblyManager();
		// Without an assembly manager there is no current device, so 0 is returned.
		if (assemblyManager == null) return iSpacing;
		Device device = assemblyManager.getCurrentDevice();
		DdsStatement statement = (DdsStatement)adapterSubfileControl.getModel();
		return getSubfileHorizontalLineSpacing(statement, device);
	}

	/**
	 * Return the user-specified subfile page size.
	 * If this is a conditional SFLPAG, then the condition that is the best match will
	 * be chosen.
	 */
	public static int getSubfilePageSize(SdAdapterRecord adapterSubfile) {
		int iPageSize = 0;
		AssemblyManager assemblyManager = adapterSubfile.getAssemblyManager();
		// This returns 0 without an assembly manager, while the statement variant defaults to 1.
		if (assemblyManager == null) return iPageSize;
		Device device = assemblyManager.getCurrentDevice();
		DdsStatement statement = (DdsStatement)adapterSubfile.getModel();
		return getSubfilePageSize(statement, device);
	}

	/**
	 * Return the user-specified subfile page size.
	 * If this is a conditional SFLPAG, then the condition that is the best match will
	 * be chosen.
	 */
	public static int getSubfilePageSize(DdsStatement statement, Device device) {
		// 1 is kept when no SFLPAG keyword gives a usable number.
		int iPageSize = 1;
		Keyword[] keywords = KeywordUtil.findKeywords(statement, KeywordId.SFLPAG_LITERAL);
		// Three states: FALSE means nothing chosen yet, null means chosen from a "maybe" match,
		// and TRUE means chosen from a definite match. Once TRUE, no later keyword replaces the
		// value. Keywords that are not display-size conditionable are never considered.
		Boolean bestMatch = Boolean.FALSE;  // Keep track of the best conditional match so far.

		for (Keyword kw : keywords) {
			if (kw.getParms().isEmpty()) continue;
			KeywordParmComposite parm = kw.getParmAt(0);
			String strValue = parm.getDecoratedValue();

			// Check if the keyword is conditioned, and if the condition is satisified on this device.
			if (strValue != null && kw instanceof DisplaySizeConditionableKeyword) {
				DisplaySizeConditionableKeyword condKeyword = (DisplaySizeConditionableKeyword)kw;
				Boolean isDeviceMatch = condKeyword.isSatisfiedByCondition(device);
				// The isDeviceMatch is Boolean because the satisfied condition may not be true.  It 
				// could also be "maybe".  This means that if this is the very first check of all
				// the SFLPAG keywords, then we should use this value because nothing better can be 
				// found.
				if (bestMatch != null && !bestMatch && (isDeviceMatch == null || isDeviceMatch == true) ||
						bestMatch == null && (isDeviceMatch != null && isDeviceMatch == true)) {
					// Either the value that was previously found was "maybe" or "no", and this value 
					// is different, or
					// This is the first time we've found a satisfied condition.
					try {
						iPageSize = Integer.valueOf(strValue);
						// bestMatch only advances when the value parses, so a non-numeric parm
						// does not block later candidates.
						bestMatch = isDeviceMatch;  // Save our finding
					} catch (NumberFormatException nfe) {
						// Not a number; keep the previous page size
					}
				}
			}
		}

		return iPageSize;
	}

	/**
	 * Set the subfile name referred to by the SFLCTL keyword of a subfile control record.
	 * @param strName new subfile name to be set in the SFLCTL keyword.
	 */
	public static void setSubfileControlSubfileName(DdsStatement subfileControl, String strName) {
		// Find the keyword specified, if any
		Keyword[] keywords = KeywordUtil.findKeywords(subfileControl, KeywordId.SFLCTL_LITERAL);
		if (keywords.length > 0) {
			// A keyword statement was found.  Find the parm and replace its value with the new value.
			List listParms = keywords[0].getParms();
			if (! listParms.isEmpty()) {
				Object obj = listParms.get(0);
				// Only a ParmLeaf first parm is rewritten. Otherwise, or when there is no SFLCTL
				// keyword, nothing changes.
				if (obj instanceof ParmLeaf) {
					((ParmLeaf)obj).setValue(strName);
				}
			}
		}
	}

	/**
	 * Number of subfile records shown side by side on one screen row, for the given device.
	 */
	public static int getSubfileEchoesPerRow(DspfRecord subfile, DspfRecord subfileControl, Device device) {
		// Determine how many repeat views to show per subfile
		// First, find out how much room there is to display subfile records on a row.

		int iHorizontalRecordSpacing = getSubfileHorizontalLineSpacing(subfileControl, device);
		int iEchoesPerRow = 1;

		// Without SFLLIN spacing the subfile is shown one record per row.
		if (iHorizontalRecordSpacing == 0) {
			return iEchoesPerRow;
		}

		List<IPositionableField> listFields = subfile.getFieldsOrderedByPosition();
		int iLeft = 0;
		int iRight = 0;
		Dimension dimSize = new Dimension(device.getMaximumColumn(), device.getMaximumRow());

		for (int j = 0; j < listFields.size(); j++) {
			IDspfField objField = (IDspfField) listFields.get(j);
			if (objField instanceof DspfConstant) {
				int iFieldColumn = objField.getCol(device);
				int iWidth = ((DspfConstant) objField).getDisplayLength();
				// 0 doubles as "not yet set", so the first visible field's column starts the span.
				iLeft = (iLeft == 0) ? iFieldColumn : Math.min(iLeft, iFieldColumn);
				iRight = Math.max(iRight, iFieldColumn + iWidth);
			} else if (objField instanceof DspfField) {
				Usage usage = ((DspfField)objField).getUsage();
				// Hidden and program-to-system fields are left out of the width.
				if (usage != Usage.HIDDEN_LITERAL && usage != Usage.PROGRAM_TO_SYSTEM_LITERAL) {
					int iFieldColumn = objField.getCol(device);
					int iWidth = ((DspfField)objField).getDisplayLength();
					iLeft = (iLeft == 0) ? iFieldColumn : Math.min(iLeft, iFieldColumn);
					iRight = Math.max(iRight, iFieldColumn + iWidth);
				}
			}
		}

		// Calculate the number of horizontal duplications that we can fit in the screen
		if (iRight > 0) {
			// Example: 80 columns, iLeft 2, iRight 22, spacing 3. Usable 79, column 20, so 1 +
			// (79-20)/23 = 3. The division truncates toward zero.
			int iUsableScreenWidth = (dimSize.width - iLeft) + 1;
			int iColumnWidth = iRight - iLeft;
			iEchoesPerRow = 1 + ((iUsableScreenWidth - iColumnWidth) / 
					(iColumnWidth + iHorizontalRecordSpacing));
		}
		return iEchoesPerRow;
	}

}
