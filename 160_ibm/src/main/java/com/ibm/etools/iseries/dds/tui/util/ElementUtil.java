package com.ibm.etools.iseries.dds.tui.util;

import com.ibm.etools.iseries.dds.dom.DdsModel;
import com.ibm.etools.iseries.dds.dom.Field;
import com.ibm.etools.iseries.dds.dom.FileLevel;
import com.ibm.etools.iseries.dds.dom.IDdsElement;
import com.ibm.etools.iseries.dds.dom.Keyword;
import com.ibm.etools.iseries.dds.dom.KeywordContainer;
import com.ibm.etools.iseries.dds.dom.KeywordId;
import com.ibm.etools.iseries.dds.dom.Record;
import com.ibm.etools.iseries.dds.dom.db.PfField;
import com.ibm.etools.iseries.dds.dom.dev.ConditionableKeyword;
import com.ibm.etools.iseries.dds.dom.dev.DisplaySizeCondition;
import com.ibm.etools.iseries.dds.dom.dev.DspfConstant;
import com.ibm.etools.iseries.dds.dom.dev.DspfField;
import com.ibm.etools.iseries.dds.dom.dev.DspfFieldPosition;
import com.ibm.etools.iseries.dds.dom.dev.DspfFileLevel;
import com.ibm.etools.iseries.dds.dom.dev.DspfRecord;
import com.ibm.etools.iseries.dds.dom.dev.HelpSpecification;
import com.ibm.etools.iseries.dds.dom.dev.IndicatorCondition;
import com.ibm.etools.iseries.dds.tui.adapters.DesignerAdapterField;
import com.ibm.etools.iseries.dds.tui.assembly.Assembly;
import com.ibm.etools.iseries.dds.tui.recordsequences.RecordSequencesIndicatorData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;

/**
 * This class provides utilities for locating DDS model elements within the model and for
 * constructing element names that are unique within a DDS member.
 */
public class ElementUtil {

	public static final String copyright = "(c) Copyright Example Corporation 2005, 2009.";

	/**
	 * Constructs a new element utility.
	 */
	public ElementUtil() {

		super();

	}

	/**
	 * Locates the field with the given name in the record that has the given record name. If the
	 * model cannot be located for the entry element, the request fails.
	 * 
	 * @param element the element establishing the search context.
	 * @param recordName the unqualified name of the record where the search is done.
	 * @param fieldName the unqualified name of the field to be found.
	 * @return the field if found; else, <code>null</code>.
	 */
	public static DspfField findField(IDdsElement element, String recordName, String fieldName) {

		EObject result = null;

		// An element that is not attached to a model gives null rather than an exception. The file
		// level is assumed to be present once a model exists.
		DdsModel model = element.getModel();

		if (model != null) {
			FileLevel fileLevel = model.getFileLevel();
			Record record = fileLevel.findRecord(recordName);
			if (record != null) {
				// The cast limits this to display-file records. A found field of another type
				// throws ClassCastException instead of giving null.
				result = (DspfField) record.findNamedField(fieldName);
			}
		}

		return (DspfField) result;

	}

	/**
	 * Returns the fields contained in the record that has the given record name.
	 * 
	 * @param element the element establishing the search context.
	 * @param recordName the unqualified name of the record where the search will be done.
	 * @return the list of fields contained in the named record; else, <code>null</code>.
	 */
	protected static List findFieldsContainedInRecord(IDdsElement element, String recordName) {

		Record record = null;

		DdsModel model = element.getModel();

		if (model != null) {
			FileLevel fileLevel = model.getFileLevel();
			record = fileLevel.findRecord(recordName);
		}

		// This is null, not an empty list, when the element has no model or no record has this
		// name, so callers must check for it.
		List result = null;

		if (record != null) {
			result = record.getFields();
		}

		return result;

	}

	/**
	 * Locates the DDS element that corresponds to the file, record, and field at the root of the
	 * element hierarchy that is associated with the given element.
	 * 
	 * @param element the element establishing the search context.
	 * @return the file-, record-, or field-level element.
	 */
	public static IDdsElement findFileOrRecordOrField(IDdsElement element) {

		IDdsElement rootElement = element;
		// Each step strips one wrapping level, innermost first, so one step's output can be
		// unwrapped by the next. Reordering them would stop the walk a level short.
		if (element instanceof IndicatorCondition) {
			EObject eObject = ((IndicatorCondition) element).eContainer();
			rootElement = (IDdsElement) eObject;
		}
		if (rootElement instanceof DisplaySizeCondition) {
			EObject eObject = ((DisplaySizeCondition) rootElement).eContainer();
			rootElement = (IDdsElement) eObject;
		}
		if (rootElement instanceof ConditionableKeyword) {
			rootElement = ((ConditionableKeyword) rootElement).getParent();
		} else if (rootElement instanceof Keyword) {
			rootElement = ((Keyword) rootElement).getParent();
		}

		if (rootElement instanceof KeywordContainer) {
			rootElement = rootElement.getParent();
		}
		// A file-level element is already the outermost level, so it is returned before the
		// field-position and PfField handling.
		if (rootElement instanceof FileLevel) {
			return rootElement;
		} else if (rootElement instanceof DspfFieldPosition) {
			rootElement = ((DspfFieldPosition) rootElement).getParent();
		} else if (rootElement instanceof PfField) {
			// If getParent throws ClassCastException, the element two EMF containment levels up is
			// used instead. The PfField is kept when that element is not an IDdsElement.
			try {
				rootElement = ((PfField) rootElement).getParent();
			} catch (ClassCastException e) {
				EObject objContainer = rootElement.eContainer();
				objContainer = objContainer.eContainer();
				if (objContainer instanceof IDdsElement) {
					rootElement = (IDdsElement) objContainer;
				}
			}
		}
		if (rootElement instanceof HelpSpecification) {
			return rootElement;
		}
		if (rootElement instanceof Field) {
			return rootElement;
		}
		if (rootElement instanceof Record) {
			return rootElement;
		}
		// Any element not matched above is returned as it stands, including one that has been only
		// partly unwrapped.
		return rootElement;

	}

	/**
	 * Returns the records of the display file that contains the given element.
	 * 
	 * @param element the element establishing the search context.
	 * @return the records of the containing file level; else, an empty list.
	 */
	protected static List findRecords(IDdsElement element) {

		// Walks up the parents until a display file level is found. An element outside a display
		// file gets an empty list rather than null, so callers can iterate the result directly.
		IDdsElement parent = element;
		while ((!(parent instanceof DspfFileLevel)) && (parent != null)) {
			parent = parent.getParent();
		}
		List result = null;
		if (parent != null) {
			DspfFileLevel fileLevel = (DspfFileLevel) parent;
			result = fileLevel.getRecords();
		} else {
			result = new BasicEList();
		}
		return result;

	}

	/**
	 * This takes a list of DspfFields and places the names in an ArrayList and returns it as a
	 * String[]
	 * <p>
	 * 
	 * @param element the element establishing the search context.
	 * @param strRecordName is the name of the record
	 * @param usage the usage value the fields must have
	 * @return the names of the fields in the record that have the given usage
	 */
	public static String[] getFieldsAsStrings(IDdsElement element, String strRecordName, int usage) {

		// Only DspfField entries whose usage value equals the given one are named, in the record's
		// field order, and other entries are skipped. A record that cannot be found gives an empty
		// array, never null.
		String[] straResult = null;
		ArrayList alistFields = new ArrayList();

		List listFields = findFieldsContainedInRecord(element, strRecordName);

		if (listFields != null) {
			Iterator iterFields = listFields.iterator();
			while (iterFields.hasNext()) {
				Object objNext = iterFields.next();
				if ((objNext instanceof DspfField) && (((DspfField) objNext).getUsage().getValue() == usage)) {
					alistFields.add(((DspfField) objNext).getName());
				}
			}
		}

		straResult = (String[]) alistFields.toArray(new String[alistFields.size()]);

		return straResult;

	}

	/**
	 * This takes a list of DspfFields and places the names in an ArrayList and returns it as a
	 * String[]
	 * <p>
	 * 
	 * @param element the element establishing the search context.
	 * @param strRecordName is the name of the record
	 * @param strOmit is the name to omit in the string list or null
	 * @return Get all the Fields omitting this name
	 */
	public static String[] getFieldsAsStrings(IDdsElement element, String strRecordName, String strOmit) {

		// Omission is an exact, case-sensitive match and drops every field of that name. A null
		// strOmit keeps all fields, and a record that cannot be found gives an empty array.
		String[] straResult = null;
		ArrayList alistFields = new ArrayList();

		List listFields = findFieldsContainedInRecord(element, strRecordName);

		if (listFields != null) {
			Iterator iterFields = listFields.iterator();
			while (iterFields.hasNext()) {
				Object objNext = iterFields.next();
				if (objNext instanceof DspfField) {
					String strField = ((DspfField) objNext).getName();
					if (strOmit != null && strField.equals(strOmit)) {
					} else {
						alistFields.add(strField);
					}
				}
			}
		}

		straResult = (String[]) alistFields.toArray(new String[alistFields.size()]);

		return straResult;

	}

	/**
	 * This takes a list of DspfConstants that have a HLPID keyword and adds the values to the list
	 * box and data.
	 * <p>
	 * 
	 * @param record record to process
	 * @param objHelpWidget Combo or List widget that will have items appended
	 */
	public static void getHelpIdsFromRecord(DspfRecord record, Control objHelpWidget) {

		String strHlpidLabel = null;
		String strId = null;
		// iCntList counts every item appended here, even one whose help id could not be read. It
		// equals the item's index only when the widget starts out empty.
		int iCntList = 0;

		if (record == null)
			return;

		List listConstants = record.getFields();
		Iterator iterConstants = listConstants.iterator();
		while (iterConstants.hasNext()) {
			Object obj = iterConstants.next();
			if (obj instanceof DspfConstant) {
				KeywordContainer objKwdCont = ((DspfConstant) obj).getKeywordContainer();
				Keyword kwdTest = null;
				kwdTest = objKwdCont.findKeyword(KeywordId.HLPID_LITERAL);
				if (kwdTest != null) {
					int iHelpId = 0;
					StringBuffer strbf = new StringBuffer();
					if (!kwdTest.getParms().isEmpty()) {
						// Reading or parsing the first parameter can fail. The catch then leaves
						// out the id prefix and the widget data, but the item is still added with
						// its text.
						try {
							strHlpidLabel = kwdTest.getParmAt(0).getDecoratedValue();
							iHelpId = Integer.parseInt(strHlpidLabel);
							// The two widget kinds key their data in opposite directions: a Combo
							// maps item position to help id, and a List maps help id to item
							// position.
							if (objHelpWidget instanceof org.eclipse.swt.widgets.Combo) {
								((Combo) objHelpWidget).setData(Integer.toString(iCntList), Integer.toString(iHelpId));
							}
							if (objHelpWidget instanceof org.eclipse.swt.widgets.List) {
								((org.eclipse.swt.widgets.List) objHelpWidget).setData(
										Integer.toString(iHelpId),
										Integer.toString(iCntList));
							}
							strbf.append(iHelpId);
							strbf.append(" ");
						} catch (Exception err) {
							// a help id that cannot be read is left out of the item text
						}
						Keyword kwdDftCont = ((DspfConstant) obj).getDefiningKeyword();
						if (kwdDftCont != null) {
							if (kwdDftCont.getId() == KeywordId.DFT_LITERAL) {
								int iTute = 0; // text length
								strId = kwdDftCont.getDecoratedValue();
								iTute = strId.length();
								// Text longer than 11 characters is cut to its first 10 characters
								// followed by '+. For example, a 15-character value
								// ABCDEFGHIJKLMNO shows as ABCDEFGHIJ'+, while values of up to 11
								// characters are shown whole.
								if (iTute > 11) {
									strId = strId.substring(0, 10) + "'+"; //$NON-NLS-1$
								}
								strbf.append(strId);
							} else {
								strbf.append("*"); //$NON-NLS-1$
								strbf.append(kwdDftCont.getName());
							}
							strbf.append(" ");
						}

					}
					// A constant with HLPID but no parameters still gets an item, with empty text.
					if (objHelpWidget instanceof org.eclipse.swt.widgets.Combo) {
						((Combo) objHelpWidget).add(strbf.toString());
					} else if (objHelpWidget instanceof org.eclipse.swt.widgets.List) {
						((org.eclipse.swt.widgets.List) objHelpWidget).add(strbf.toString());
					}
					iCntList++;
				}
			}
		}

	}

	/**
	 * This takes a list of DspfRecords and places the names in an ArrayList and returns it as a
	 * String[]
	 * <p>
	 * 
	 * @param element the element establishing the search context.
	 * @param strOmit is the name to omit in the string list or null
	 * @return the names of all records omitting this name
	 */
	public static String[] getRecordsAsStrings(IDdsElement element, String strOmit) {

		// Every entry is cast to DspfRecord. findRecords gives the records of a display file
		// level, or an empty list when there is none, in which case the result is an empty array.
		String strRecord = null;
		String[] straResult = null;
		ArrayList alistRecords = new ArrayList();

		List listRecords = findRecords(element);
		Iterator iterRecords = listRecords.iterator();
		while (iterRecords.hasNext()) {
			DspfRecord recordTest = (DspfRecord) iterRecords.next();

			strRecord = recordTest.getName();
			if (strOmit != null && strRecord.equals(strOmit)) {
			} else {
				alistRecords.add(strRecord);
			}
		}

		straResult = (String[]) alistRecords.toArray(new String[alistRecords.size()]);

		return straResult;

	}

	/**
	 * Returns a field name that is unique among the given fields. Unless a trailing number is
	 * required, a name that does not occur in the list is returned unchanged. ALGORITHM FOR
	 * UNIQUENESS CHECK: 1. Compute baseName from the name by stripping any trailing digits 2. For
	 * every field in the list, strip any trailing digits 3. Compare the result with the one computed
	 * in Step 1 5. For every match, keep the number after the largest trailing number found 6.
	 * Compose the new name from baseName and that number
	 * <p>
	 * 
	 * @param strName the name to put the numbers at the end
	 * @param listFields External list we check on the End String
	 * @param bNeedTrailingNumber <code>true</code> to always append a number
	 * @return the unique name
	 */
	public static String getUniqueFieldName(String strName, List listFields, boolean bNeedTrailingNumber) {

		// A null or empty name comes back unchanged, unlike the record, indicator and assembly
		// variants, which return null. listFields must not be null. Only DesignerAdapterField
		// entries take part, and other entries have no name and are skipped in both loops.
		String strBaseName = null;
		String strNewName = null;

		if (strName == null || strName.length() == 0) {
			return strName;
		} else if (!bNeedTrailingNumber && listFields.isEmpty()) {
			return strName;
		}

		if (!bNeedTrailingNumber) {
			// Check if any field in the list has the name
			boolean bMatchFound = false;

			for (int i = 0; i < listFields.size(); i++) {
				Object objAdapter = null;
				String strFieldName = null;

				objAdapter = listFields.get(i);

				if (objAdapter instanceof DesignerAdapterField) {
					strFieldName = ((DesignerAdapterField) objAdapter).getName();
				}

				// Got a match
				if (strFieldName != null && strFieldName.equals(strName)) {
					bMatchFound = true;
					break;
				}
			}
			// Is there a match
			if (!bMatchFound) {
				// There is no match
				strNewName = strName;
				return strNewName;
			}
		}

		// there is a match or force the name change

		// step 1
		strBaseName = stripTrailingDigits(strName);
		// The result is one more than the largest trailing number among names that share the base,
		// or 1 when none has a number. With FLD and FLD3 present, FLD gives no number and FLD3
		// gives 3, so the new name is FLD4. Forcing a number with no such names yields FLD1.
		int iNextAvailable = 1;

		// Step 2,3 : check all fields
		for (int i = 0; i < listFields.size(); i++) {
			Object objAdapter = null;
			String strFieldName = null;

			objAdapter = listFields.get(i);

			if (objAdapter instanceof DesignerAdapterField) {
				strFieldName = ((DesignerAdapterField) objAdapter).getName();
			}

			String strChildBaseName = stripTrailingDigits(strFieldName); // Step 2
			if (strChildBaseName != null) {
				if (strChildBaseName.equals(strBaseName)) { // Step 3
					int iTrailing = getTrailingNumber(strFieldName);
					if (iTrailing != -1 && iTrailing >= iNextAvailable) {
						iNextAvailable = iTrailing + 1; // Step 5
					}
				}
			}

		}

		strNewName = strBaseName.concat("" + iNextAvailable); // Step 6

		return strNewName;

	}

	/**
	 * Returns an indicator data name that is unique among the given indicators. A name that does
	 * not occur in the list is returned unchanged. ALGORITHM FOR UNIQUENESS CHECK: 1. Compute
	 * baseName from the name by stripping any trailing digits 2. For every indicator in the list,
	 * strip any trailing digits 3. Compare the result with the one computed in Step 1 5. For every
	 * match, keep the number after the largest trailing number found 6. Compose the new name from
	 * baseName and that number
	 * <p>
	 * 
	 * @param oldName the name to put the numbers at the end
	 * @param listNamedIndicators the indicators list to check we don't use the same number
	 * @return the unique name, or <code>null</code> if the name is null or empty
	 */
	public static String getUniqueIndicatorDataName(String oldName, List listNamedIndicators) {

		String newName = null;
		if (oldName == null || oldName.length() == 0) {
			return null;
		}

		// Check if any indicator in the list has the name
		boolean found = false;
		// Every entry must be a RecordSequencesIndicatorData with a non-null ID, and IDs are
		// compared exactly.
		for (int i = 0; i < listNamedIndicators.size(); i++) {
			RecordSequencesIndicatorData indicator = (RecordSequencesIndicatorData) listNamedIndicators.get(i);
			String strIndicatorDataID = indicator.getID();

			if (strIndicatorDataID.equals(oldName)) {
				found = true;
				break;
			}
		}

		if (!found) {
			// No match
			newName = oldName;
			return newName;
		}

		// there is a match

		// step 1
		String baseName = stripTrailingDigits(oldName);
		// Numbering works as in getUniqueFieldName: with IND and IND2 present, IND becomes IND3.
		int nextAvail = 1;

		// Step 2,3 : check all indicators
		for (int i = 0; i < listNamedIndicators.size(); i++) {

			RecordSequencesIndicatorData indicator = (RecordSequencesIndicatorData) listNamedIndicators.get(i);
			String strIndicatorDataID = indicator.getID();

			String childBaseName = stripTrailingDigits(strIndicatorDataID); // Step 2
			if (childBaseName.equals(baseName)) { // Step 3
				int t = ElementUtil.getTrailingNumber(strIndicatorDataID);
				if (t != -1 && t >= nextAvail) {
					nextAvail = t + 1; // Step 5
				}
			}
		} // for

		newName = baseName.concat("" + nextAvail); // Step 6

		return newName;

	}

	/**
	 * Returns a record name that is unique among the given records. Unless a trailing number is
	 * required, a name that does not occur in the list is returned unchanged. ALGORITHM FOR
	 * UNIQUENESS CHECK: 1. Compute baseName from the name by stripping any trailing digits 2. For
	 * every record in the list, strip any trailing digits 3. Compare the result with the one
	 * computed in Step 1 5. For every match, keep the number after the largest trailing number
	 * found 6. Compose the new name from baseName and that number
	 * <p>
	 * 
	 * @param strName the name to put the numbers at the end
	 * @param listRecords All records in the dds file
	 * @param bNeedTrailingNumber <code>true</code> to always append a number
	 * @return the unique name, or <code>null</code> if the name is null or empty
	 */
	public static String getUniqueRecordName(String strName, List<Record> listRecords, boolean bNeedTrailingNumber) {

		String strBaseName = null;
		String strNewName = null;

		// Null or empty names return null here, not the name itself. Record names are compared
		// exactly and must not be null.
		if (strName == null || strName.length() == 0) {
			return null;
		} else if (!bNeedTrailingNumber && listRecords.isEmpty()) {
			return strName;
		}

		if (!bNeedTrailingNumber) {
			// Check if any record in the list has the name
			boolean bMatchFound = false;
			for (int i = 0; i < listRecords.size(); i++) {
				Record record = listRecords.get(i);
				String strRecordName = record.getName();

				if (strRecordName.equals(strName)) {
					bMatchFound = true;
					break;
				}
			}
			// Is there a match
			if (!bMatchFound) {
				// There is no match
				strNewName = strName;
				return strNewName;
			}
		}
		// there is a match or force the name change

		// step 1
		strBaseName = stripTrailingDigits(strName);
		int iNextAvailable = 1;

		// Step 2,3 : check all records
		for (int i = 0; i < listRecords.size(); i++) {
			Record record = listRecords.get(i);
			String strRecordName = record.getName();

			String strChildBaseName = stripTrailingDigits(strRecordName); // Step 2
			if (strChildBaseName.equals(strBaseName)) { // Step 3
				int iTrailing = ElementUtil.getTrailingNumber(strRecordName);
				if (iTrailing != -1 && iTrailing >= iNextAvailable) {
					iNextAvailable = iTrailing + 1; // Step 5
				}
			}
		} // for

		strNewName = strBaseName.concat("" + iNextAvailable); // Step 6

		return strNewName;

	}

	/**
	 * Returns an assembly name that is unique among the given assemblies. A name that does not
	 * occur in the vector is returned unchanged. ALGORITHM FOR UNIQUENESS CHECK: 1. Compute
	 * baseName from the name by stripping any trailing digits 2. For every named assembly, strip
	 * any trailing digits 3. Compare the result with the one computed in Step 1 5. For every match,
	 * keep the number after the largest trailing number found 6. Compose the new name from
	 * baseName and that number
	 * <p>
	 * 
	 * @param oldName the name to put the numbers at the end
	 * @param vectorAssmblies All Assemblies in the dds file
	 * @return the unique name, or <code>null</code> if the name is null or empty
	 */
	public static String getUniqueAssemblyName(String oldName, Vector vectorAssmblies) {

		String newName = null;
		if (oldName == null || oldName.length() == 0) {
			return null;
		}

		// Check if any assembly has the name
		boolean found = false;
		// A null vector counts as empty, so the name is returned unchanged.
		if (vectorAssmblies != null) {
			Iterator iterator = vectorAssmblies.iterator();

			while (iterator.hasNext()) {
				Assembly assembly = (Assembly) iterator.next();
				String childName = assembly.getName();

				if (oldName.equals(childName)) {
					found = true;
					break;
				}
			}
		}
		// is there a match
		if (!found) {
			// no match
			newName = oldName;
			return newName;
		}

		// there is a match

		// step 1
		String baseName = stripTrailingDigits(oldName);
		int nextAvail = 1;

		// Step 2,3 : check all children
		if (vectorAssmblies != null) {
			Iterator iterator = vectorAssmblies.iterator();

			while (iterator.hasNext()) {
				Assembly assembly = (Assembly) iterator.next();
				String childName = assembly.getName();
				// Unnamed assemblies are left out of the numbering.
				if (childName == null || childName.equals("")) {
					continue;
				}
				String childBaseName = stripTrailingDigits(childName); // Step 2
				if (childBaseName.equals(baseName)) { // Step 3
					int t = ElementUtil.getTrailingNumber(childName);
					if (t != -1 && t >= nextAvail) {
						nextAvail = t + 1; // Step 5
					}
				}
			} // while
		}

		newName = baseName.concat("" + nextAvail); // Step 6

		return newName;

	}

	/**
	 * <p>
	 * 
	 * @param strTest
	 * @return the number that is at the end of the string, or -1 if there is none.
	 */
	public static int getTrailingNumber(String strTest) {
		// For example, REC12 gives 12, REC007 gives 7, REC gives -1, and an all-digit name such as
		// 45 gives 45. A digit run beyond int range makes parseInt throw NumberFormatException.
		int ret = -1;
		if (strTest != null) {
			String temp = stripTrailingDigits(strTest);

			if (temp.length() != strTest.length()) {
				ret = Integer.parseInt(strTest.substring(temp.length(), strTest.length()));
			}
		}
		return ret;
	}

	/**
	 * <p>
	 * 
	 * @param str
	 * @return Strip any trailing digits from the string and return the name substring
	 */
	public static String stripTrailingDigits(String str) {

		// A null or blank string is returned as is, without trimming. Character.isDigit also
		// accepts non-ASCII Unicode digits, which Integer.parseInt in getTrailingNumber reads as
		// well. Only digits at the very end count, so REC1 followed by a space is unchanged.
		if (str == null || str.trim().equals("")) { //$NON-NLS-1$
			return str;
		}

		int i = str.length() - 1; // The length minus 1 is the max index

		for (i = str.length() - 1; i >= 0; i--) {
			if (!Character.isDigit(str.charAt(i))) {
				break; // Got the end of the string
			}
		}
		// An all-digit string strips to the empty string, so all all-digit names share one empty
		// base.
		if (i < 0) { // String consists only of digits
			return ""; //$NON-NLS-1$
		}
		return str.substring(0, i + 1);

	}

}
