/*
 * Models one debugger variable: its definition fields, a scalar value built from chunks, or, for
 * collection types, a table of elements keyed by field or row number. setVarValue is the entry
 * point for every value record. Scalar records are kept in fVarValues with one chunk per offset.
 * Collection records are either routed down to a nested PSMDVariable chosen by the first part of
 * their matching index, or stored here as a PSMDVariableElement or a nested PSMDVariable in
 * fValues. Readers poll isfullValueAvailable or isfullValueAvailableV4 until enough data has
 * arrived, then call getFullValueString to join the chunks. The chunk counters are volatile, so a
 * polling thread sees updates made by the thread calling setVarValue.
 */
package com.ibm.debug.spd.internal.psmd;

import com.ibm.debug.spd.internal.core.EngineVarType;
import com.ibm.debug.spd.internal.core.SPDUtils;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

public class PSMDVariable
{
	/**
	 * Returns the map itself, so changes made by the caller also change the row-0 update counts
	 * kept by setVarValue.
	 */
	public HashMap<String, String> getUpdatedIndexes() {
		return updatedIndexes;
	}

	public void setUpdatedIndexes(HashMap<String, String> updatedIndexes) {
		this.updatedIndexes = updatedIndexes;
	}

	public boolean isfIsReplacedEXTName() {
		return fIsReplacedEXTName;
	}

	public void setfIsReplacedEXTName(boolean fIsReplacedEXTName) {
		this.fIsReplacedEXTName = fIsReplacedEXTName;
	}

	public String getfNameext() {
		return fNameext;
	}

	public void setfNameext(String fNameext) {
		this.fNameext = fNameext;
	}

	/*
	 * Variable Vid.
	 */
	private String fVid;

	/*
	 * Indicates that this variable can be updated.
	 */
	private boolean fUpdatable = false;

	/*
	 * Variable name.
	 */
	private String fName;

	/*
	 * Variable scope.
	 */
	private String fScope;

	/*
	 * Variable line.
	 */
	private int fLine;

	/*
	 * Variable type.
	 */
	private int fType;

	/*
	 * Variable size.
	 */
	private int fSize;

	/*
	 * Indicates the number of digits for variable value after the decimal point.
	 */
	private String fScale;

	/*
	 * Variable value.
	 */
	private boolean fValueIsNull;

	/**
	 * Set by the first chunk to arrive and then only by chunks at offset 0. It is null after a
	 * null value.
	 */
	private String fValue;

	/*
	 * Actual data size of value.  May less than fSize.
	 */
	private int fDataSize;

	/*
	 * Element variable values.
	 */
	private Hashtable<String, Object> fValues = new Hashtable<String, Object>();
	/**
	 * Maps the index string of a nested collection element to its row key in fValues. setVarValue
	 * uses it to route records down to that child, and getVariableElementByIndex uses it for
	 * lookups.
	 */
	private Hashtable<String, Object> fIndexHash = new Hashtable<String, Object>();
	
	/*
	 * Store last element index for PSMDVariableElement object and PSMDVariable object;
	 */
	protected int lastElemIndex = -1;

	/**
	 * Holds the chunks of a scalar value, with at most one chunk per offset. A null value replaces
	 * it with an empty vector.
	 */
	private Vector<PSMDVarValue> fVarValues = new Vector<PSMDVarValue>();
	/**
	 * Counts non-null scalar chunks since the last null value or resetUpdateCount, and is compared
	 * against the expected chunk count in isfullValueAvailable.
	 */
	private volatile int fNumVarValueUpdates = 0;
	private volatile int fLastVarValueChunkSize = 0;

	/*
	 * The variable is visible or not.
	 */
	private boolean fVisible;

	/*
	 * The variable isn't static variable if it get valid index.
	 */
	private String fIndex;
	
	/**
	 * Set to true whenever setVarValue creates a nested collection element.
	 */
	private boolean needUpdateSubVar = true;
	
	private String fNameext;
	private boolean fIsReplacedEXTName = false;
	private Hashtable<String, String> initedIndexes = new Hashtable<String, String>();

	public int getActualSize() {
		return actualSize;
	}

	public void setActualSize(int actualSize) {
		this.actualSize = actualSize;
	}

	public boolean isNeedUpdateSubVar() {
		return needUpdateSubVar;
	}

	public void setNeedUpdateSubVar(boolean needUpdateSubVar) {
		this.needUpdateSubVar = needUpdateSubVar;
	}

	public String getIndex() {
		return fIndex;
	}

	public void setIndex(String index) {
		fIndex = index;
	}

	public Hashtable<String, String> getInitedIndexes() {
		return initedIndexes;
	}

	public void setInitedIndexes(Hashtable<String, String> initedIndexes) {
		this.initedIndexes = initedIndexes;
	}
	private int actualSize;
	private HashMap<String, String> updatedIndexes = new HashMap<String, String>();
	/**
	 * Counter that a stored row-0 update count must reach before that count is advanced. It is
	 * only ever increased.
	 */
	private long arrayIndexUpdateTime = 0;

	/**
	 * PSMDVariable Creator.
	 */
	public PSMDVariable(PSMDVarDefine varDefine)
	{
		super();
		// Copies only definition data. The value, the elements and the visibility stay unset until
		// setVarValue or setVarVisibility is called.
		fVid = varDefine.getVid();
		fUpdatable = varDefine.isUpdatable();
		fName = varDefine.getName();
		fScope = varDefine.getScope();
		fLine = varDefine.getLine();
		fType = varDefine.getType();
		fSize = varDefine.getSize();
		fScale = varDefine.getScale();
		fNameext = varDefine.getfNameext();
	}

	/**
	 * PSMDVariable Creator.
	 */
	public PSMDVariable(PSMDVarValue varValue)
	{
		super();
		// Builds a nested collection element from a value record. It is never updatable, and it
		// keeps the record's index so its own children can be routed beneath it.
		fVid = varValue.getVid();
		fUpdatable = false;
		fName = varValue.getEName();
		fType = varValue.getEType();
		fSize = varValue.getESize();
		fIndex = varValue.getIndex();
	}

	/**
	 * PSMDVariable Creator.
	 */
	public PSMDVariable(String name, String value)
	{
		// A plain name/value pair that is visible, non-null and read-only, with no type or chunks.
		super();
		fName = name;
		fValue = value;
		fUpdatable = false;
		fValueIsNull = false;
		fVisible = true;
	}

	/**
	 * Set PSMDVariable Value.
	 */
	public void setVarValue(PSMDVarValue varValue)
	{
		// Scalar path. Anything that isn't a collection type is stored as chunks of one value.
		if (!EngineVarType.isCollectionType(fType))
		{
			fValueIsNull = varValue.isNull();
			// The binary flag follows this variable's own type and is set on the record before the
			// record is stored.
			varValue.setBinaryValue(EngineVarType.isBinaryType(fType));
			// A null value drops every earlier chunk and the count, so the next non-null value
			// starts from an empty list.
			if (fValueIsNull)
			{
				fValue = null;
				fVarValues = new Vector<PSMDVarValue>();
				fNumVarValueUpdates = 0;
			}
			else
			{
				fDataSize = varValue.getDataSize();

				// Both values are read by isfullValueAvailable while it waits for the rest of the
				// chunks.
				fNumVarValueUpdates++;
				fLastVarValueChunkSize = varValue.getSize();

				// A chunk at an offset already held replaces the old one. Example: after chunks at
				// 0 and 32700, a new chunk at 0 overwrites entry 0, the list stays at two, and
				// fValue is refreshed.
				if (!fVarValues.isEmpty())
				{
					int newOffset = varValue.getOffset();
					boolean added = false;
					for (int i = 0; i < fVarValues.size(); i++)
					{
						PSMDVarValue vv = fVarValues.elementAt(i);
						if (newOffset == vv.getOffset())
						{
							fVarValues.setElementAt(varValue, i);
							added = true;
							break;
						}
					}
					if (!added) fVarValues.add(varValue);

					// Only an offset-0 chunk refreshes fValue here, and the return skips the
					// first-chunk handling below.
					if (newOffset == 0) setValue(varValue.getValue());
					return;
				}

				// The first chunk sets fValue whatever its offset.
				fVarValues.add(varValue);
				setValue(varValue.getValue());
			}
		}
		else
		{
			String matchingIndex = varValue.getMatchingIndex();
			String index = varValue.getIndex();
			String parIndex = null;
			String thisPsmdIndex = this.getIndex();
			// Example: with no index of its own and matchingIndex "2,5,1", parIndex becomes "2"
			// and the rest "5,1". With own index "3", parIndex is "3,2". Without a comma, parIndex
			// stays null and the record is handled at this level.
			if (matchingIndex != null && matchingIndex != "")
			{
				// split off the first index part, which selects the nested variable
				int loc = matchingIndex.indexOf(",");
				if (loc != -1)
				{
					if (thisPsmdIndex == null)
					{
						parIndex = matchingIndex.substring(0, loc);
					}
					else
					{
						parIndex = thisPsmdIndex + "," + matchingIndex.substring(0, loc);
					}
					matchingIndex = matchingIndex.substring(loc + 1, matchingIndex.length());
				}
			}
			if (parIndex != null && parIndex != "")
			{
				// A remainder such as "5,1" is passed on so the child splits it again. A last part
				// such as "1" is replaced by "", so the child stores the record itself.
				if (matchingIndex.indexOf(",") != -1)
				{
					varValue.setMatchingIndex(matchingIndex);
				}
				else
				{
					varValue.setMatchingIndex("");
				}
				// Two-step lookup through fIndexHash. If the key maps to a PSMDVariableElement,
				// neither branch below runs and the record is not stored.
				Object element = getVariableElementByIndex(parIndex);
				if (element instanceof PSMDVariable)
				{
					((PSMDVariable) element).setVarValue(varValue);
				}
				else
				{
					// No child is registered under parIndex, so the record is stored at this
					// level. A null record only sets the flag, and existing elements are kept.
					if (element == null)
					{
						fValueIsNull = varValue.isNull();
						if (!fValueIsNull)
						{
							// Structure-like storage: the element is keyed by its field number,
							// and lastElemIndex records that field.
							if (fType == 30)
							{
								int field = varValue.getField();
								varValue.setBinaryValue(EngineVarType.isBinaryType(varValue.getEType()));
								fValues.put(Integer.toString(field), new PSMDVariableElement(varValue));
								lastElemIndex = field;
							}
							else if (fType == 31)
							{
								// Records carry 1-based rows, while keys are 0-based. Row 3 is
								// stored under "2".
								int row = varValue.getRow() - 1;
								if (!EngineVarType.isCollectionType(varValue.getEType()))
								{
									varValue.setBinaryValue(EngineVarType.isBinaryType(varValue.getEType()));
									PSMDVariableElement varEle = new PSMDVariableElement(varValue);
									fValues.put(String.valueOf(row), varEle);
									lastElemIndex = row;
									// Only row 0 passes this test. Its first arrival stores "1".
									// Later arrivals go ahead only if the stored count is at least
									// arrayIndexUpdateTime: that counter is raised, written for
									// row 0, and then every key is raised by one. Example: counts
									// go "1", then time 1 and "2", then time 2 and "3". Otherwise
									// the method returns after logging, with the element already
									// stored.
									if (row % 100 == 0 && row == 0) {
										String updateTimes = updatedIndexes.get(String.valueOf(row));
										if (updateTimes!=null) {
											int times = Integer.valueOf(updateTimes);
											SPDUtils.logText("Current times:"+times+" ***### arrayIndexUpdateTime:"+arrayIndexUpdateTime);
											if (times >= arrayIndexUpdateTime) {
												arrayIndexUpdateTime += 1;
												updatedIndexes.put(String.valueOf(row),String.valueOf(arrayIndexUpdateTime));
												for (String key : updatedIndexes.keySet()) {
													updatedIndexes.put(key, String.valueOf(Integer.valueOf(updatedIndexes.get(key))+1));
												}
											}else {
												SPDUtils.logText("Times is smaller than arrayIndexUpdateTime!");
												return;
											}
										}else {
											updatedIndexes.put(String.valueOf(row),"1");
										}
									}
								}
								else
								{
									// A nested collection becomes a child PSMDVariable. It is
									// registered in fIndexHash under the record's index, so later
									// records whose matching index starts with that index are
									// routed to it.
									PSMDVariable subVar = new PSMDVariable(varValue);
									this.setNeedUpdateSubVar(true);
									if (index != null && index != "")
									{
										fIndexHash.put(index, String.valueOf(row));
									}
									fValues.put(String.valueOf(row), subVar);
									lastElemIndex = row;
									if (row % 100 == 0 && row == 0) {
										String updateTimes = updatedIndexes.get(String.valueOf(row));
										if (updateTimes!=null) {
											int times = Integer.valueOf(updateTimes);
											SPDUtils.logText("Current times:"+times+" ***### arrayIndexUpdateTime:"+arrayIndexUpdateTime);
											if (times >= arrayIndexUpdateTime) {
												arrayIndexUpdateTime += 1;
												updatedIndexes.put(String.valueOf(row),String.valueOf(arrayIndexUpdateTime));
												for (String key : updatedIndexes.keySet()) {
													updatedIndexes.put(key, String.valueOf(Integer.valueOf(updatedIndexes.get(key))+1));
												}
											}else {
												SPDUtils.logText("Times is smaller than arrayIndexUpdateTime!");
												return;
											}
										}else {
											updatedIndexes.put(String.valueOf(row),"1");
										}
									}
								}
							}
							else if (fType == 34)
							{
								// Stored by 0-based row like the branch above, without the row-0
								// count bookkeeping.
								int row = varValue.getRow() - 1;
								if (!EngineVarType.isCollectionType(varValue.getEType()))
								{
									varValue.setBinaryValue(EngineVarType.isBinaryType(varValue.getEType()));
									PSMDVariableElement varEle = new PSMDVariableElement(varValue);
									fValues.put(String.valueOf(row), varEle);
									lastElemIndex = row;
									if (row % 100 == 0 && row == 0) {
										String updateTimes = updatedIndexes.get(String.valueOf(row));
										if (updateTimes!=null) {
											int times = Integer.valueOf(updateTimes);
											SPDUtils.logText("Current times:"+times+" ***### arrayIndexUpdateTime:"+arrayIndexUpdateTime);
											if (times >= arrayIndexUpdateTime) {
												arrayIndexUpdateTime += 1;
												updatedIndexes.put(String.valueOf(row),String.valueOf(arrayIndexUpdateTime));
												for (String key : updatedIndexes.keySet()) {
													updatedIndexes.put(key, String.valueOf(Integer.valueOf(updatedIndexes.get(key))+1));
												}
											}else {
												SPDUtils.logText("Times is smaller than arrayIndexUpdateTime!");
												return;
											}
										}else {
											updatedIndexes.put(String.valueOf(row),"1");
										}
									}
								}
								else
								{
									PSMDVariable subVar = new PSMDVariable(varValue);
									this.setNeedUpdateSubVar(true);
									if (index != null && index != "")
									{
										fIndexHash.put(index, String.valueOf(row));
									}
									fValues.put(String.valueOf(row), subVar);
									lastElemIndex = row;
								}
							}
						}
					}
				}
			}
			else
			{
				// Reached when matchingIndex is null, empty or has no comma. Elements are stored
				// at this level by the same rules as the unmatched case above.
				fValueIsNull = varValue.isNull();
				if (!fValueIsNull)
				{
					if (fType == 30)
					{
						int field = varValue.getField();
						varValue.setBinaryValue(EngineVarType.isBinaryType(varValue.getEType()));
						fValues.put(Integer.toString(field), new PSMDVariableElement(varValue));
						lastElemIndex = field;
					}
					else if (fType == 31)
					{
						int row = varValue.getRow() - 1;
						if (!EngineVarType.isCollectionType(varValue.getEType()))
						{
							varValue.setBinaryValue(EngineVarType.isBinaryType(varValue.getEType()));
							PSMDVariableElement varEle = new PSMDVariableElement(varValue);
							fValues.put(String.valueOf(row), varEle);
							lastElemIndex = row;
							if (row % 100 == 0 && row == 0) {
								String updateTimes = updatedIndexes.get(String.valueOf(row));
								if (updateTimes!=null) {
									int times = Integer.valueOf(updateTimes);
									SPDUtils.logText("Current times:"+times+" ***### arrayIndexUpdateTime:"+arrayIndexUpdateTime);
									if (times >= arrayIndexUpdateTime) {
										arrayIndexUpdateTime += 1;
										updatedIndexes.put(String.valueOf(row),String.valueOf(arrayIndexUpdateTime));
										for (String key : updatedIndexes.keySet()) {
											updatedIndexes.put(key, String.valueOf(Integer.valueOf(updatedIndexes.get(key))+1));
										}
									}else {
										SPDUtils.logText("Times is smaller than arrayIndexUpdateTime!");
										return;
									}
								}else {
									updatedIndexes.put(String.valueOf(row),"1");
								}
							}
						}
						else
						{
							PSMDVariable subVar = new PSMDVariable(varValue);
							this.setNeedUpdateSubVar(true);
							if (index != null && index != "")
							{
								fIndexHash.put(index, String.valueOf(row));
							}
							fValues.put(String.valueOf(row), subVar);
							lastElemIndex = row;
							if (row % 100 == 0 && row == 0) {
								String updateTimes = updatedIndexes.get(String.valueOf(row));
								if (updateTimes!=null) {
									int times = Integer.valueOf(updateTimes);
									SPDUtils.logText("Current times:"+times+" ***### arrayIndexUpdateTime:"+arrayIndexUpdateTime);
									if (times >= arrayIndexUpdateTime) {
										arrayIndexUpdateTime += 1;
										updatedIndexes.put(String.valueOf(row),String.valueOf(arrayIndexUpdateTime));
										for (String key : updatedIndexes.keySet()) {
											updatedIndexes.put(key, String.valueOf(Integer.valueOf(updatedIndexes.get(key))+1));
										}
									}else {
										SPDUtils.logText("Times is smaller than arrayIndexUpdateTime!");
										return;
									}
								}else {
									updatedIndexes.put(String.valueOf(row),"1");
								}
							}
						}
					}
					else if (fType == 34)
					{
						int row = varValue.getRow() - 1;
						if (!EngineVarType.isCollectionType(varValue.getEType()))
						{
							varValue.setBinaryValue(EngineVarType.isBinaryType(varValue.getEType()));
							PSMDVariableElement varEle = new PSMDVariableElement(varValue);
							fValues.put(String.valueOf(row), varEle);
							lastElemIndex = row;
						}
						else
						{
							PSMDVariable subVar = new PSMDVariable(varValue);
							this.setNeedUpdateSubVar(true);
							if (index != null && index != "")
							{
								fIndexHash.put(index, String.valueOf(row));
							}
							fValues.put(String.valueOf(row), subVar);
							lastElemIndex = row;
						}
					}
				}
			}
		}

	}

	public void setVarVisibility(PSMDVarVisibility varVis)
	{
		this.fVisible = varVis.isVisible();
	}

	/**
	 * @return Returns the fLine.
	 */
	public int getLine()
	{
		return fLine;
	}

	/**
	 * @param fLine
	 *            The fLine to set.
	 */
	public void setLine(int fLine)
	{
		this.fLine = fLine;
	}

	/**
	 * @return Returns the fName.
	 */
	public String getName()
	{
		return fName;
	}

	/**
	 * @param fName
	 *            The fName to set.
	 */
	public void setName(String fName)
	{
		this.fName = fName;
	}

	/**
	 * @return Returns the fScale.
	 */
	public String getScale()
	{
		return fScale;
	}

	/**
	 * @param fScale
	 *            The fScale to set.
	 */
	public void setScale(String fScale)
	{
		this.fScale = fScale;
	}

	/**
	 * @return Returns the fScope.
	 */
	public String getScope()
	{
		return fScope;
	}

	/**
	 * @param fScope
	 *            The fScope to set.
	 */
	public void setScope(String fScope)
	{
		this.fScope = fScope;
	}

	/**
	 * @return Returns the fSize.
	 */
	public int getSize()
	{
		return fSize;
	}

	/**
	 * @param fSize
	 *            The fSize to set.
	 */
	public void setSize(int fSize)
	{
		this.fSize = fSize;
	}

	/**
	 * @return Returns the fType.
	 */
	public int getType()
	{
		return fType;
	}

	/**
	 * @param fType
	 *            The fType to set.
	 */
	public void setType(int fType)
	{
		this.fType = fType;
	}

	/**
	 * @return Returns the fUpdatable.
	 */
	public boolean isUpdatable()
	{
		return fUpdatable;
	}

	/**
	 * @param fUpdatable
	 *            The fUpdatable to set.
	 */
	public void setUpdatable(boolean fUpdatable)
	{
		this.fUpdatable = fUpdatable;
	}

	/**
	 * @return Returns the fValue.
	 */
	public String getValue()
	{
		return fValue;
	}

	/**
	 * @param fValue
	 *            The fValue to set.
	 */
	public void setValue(String fValue)
	{
		this.fValue = fValue;
	}

	/**
	 * Get field or row value.
	 */
	public String getEValue(int fieldIndex)
	{
		// Keys are decimal strings, so fieldIndex 2 looks up "2". A nested PSMDVariable is asked
		// for its own element under the same key. The result is null when either lookup finds
		// nothing.
		Object element = fValues.get(Integer.toString(fieldIndex));
		if (element != null)
		{
			if (element instanceof PSMDVariableElement)
			{
				return ((PSMDVariableElement) element).getValue();
			}
			else if (element instanceof PSMDVariable)
			{
				SPDUtils.logText("This element should be a PSMDVariable object.");
				return ((PSMDVariable) element).getEValue(fieldIndex);
			}
		}
		return null;
	}

	/**
	 * Get field or row name.
	 */
	public String getEName(int fieldIndex)
	{
		Object element = fValues.get(Integer.toString(fieldIndex));
		if (element != null)
		{
			if (element instanceof PSMDVariableElement)
			{
				return ((PSMDVariableElement) element).getName();
			}
			else if (element instanceof PSMDVariable)
			{
				// Asks the nested variable for its own element under the same key.
				return ((PSMDVariable) element).getEName(fieldIndex);
			}
		}
		return null;
	}

	/**
	 * Get field or row updatable value.
	 */
	public int getEUpdatable(int fieldIndex)
	{
		Object element = fValues.get(Integer.toString(fieldIndex));
		if (element != null)
		{
			// Once the element exists, type 31 always reports 0, whatever the element says.
			if (this.fType == 31)
			{
				return 0;
			}
			else if (element instanceof PSMDVariableElement)
			{
				return ((PSMDVariableElement) element).getUpdatable();
			}
			else if (element instanceof PSMDVariable)
			{
				SPDUtils.logText("This element should be a PSMDVariable object.");
				return ((PSMDVariable) element).getEUpdatable(fieldIndex);
			}
		}
		return 0;
	}

	/**
	 * @return Returns the fValueIsNull.
	 */
	public boolean isValueIsNull()
	{
		return fValueIsNull;
	}

	/**
	 * @param fValueIsNull
	 *            The fValueIsNull to set.
	 */
	public void setValueIsNull(boolean fValueIsNull)
	{
		this.fValueIsNull = fValueIsNull;
	}

	/**
	 * @return Returns the fVid.
	 */
	public String getVid()
	{
		return fVid;
	}

	/**
	 * @param fVid
	 *            The fVid to set.
	 */
	public void setVid(String fVid)
	{
		this.fVid = fVid;
	}

	/**
	 * @return the fVisible
	 */
	public boolean isVisible()
	{
		return fVisible;
	}

	/**
	 * @param fVisible
	 *            the fVisible to set
	 */
	public void setVisible(boolean fVisible)
	{
		this.fVisible = fVisible;
	}

	public int getNumVarValueUpdates()
	{
		return this.fNumVarValueUpdates;
	}

	/**
	 * Waits up to about ten seconds in one-second sleeps. It returns true as soon as enough chunks
	 * have been counted, or as soon as the last chunk size is nonzero and under 32700. An
	 * interrupt is logged and waiting goes on.
	 */
	public boolean isfullValueAvailable(int numChunks)
	{
		if (fNumVarValueUpdates >= numChunks) return true;

		for (int i = 0; i < 10; i++)
		{
			if (fNumVarValueUpdates >= numChunks) return true;
			if (fLastVarValueChunkSize != 0 && fLastVarValueChunkSize < 32700) return true;
			try
			{
				Thread.sleep(1000);
			}
			catch (InterruptedException e)
			{
				SPDUtils.logError(e);
			}
		}
		return false;
	}

	public boolean isfullValueAvailableV4()
	{
		// A null value counts as complete at once. Otherwise it waits up to four times 600 ms for
		// fValue to reach the length reported by the last chunk.
		if (fValueIsNull) return true;

		for (int i = 0; i < 4; i++)
		{
			if (fValue != null && (fValue.length() >= fDataSize)) return true;

			try
			{
				Thread.sleep(600);
			}
			catch (Exception e)
			{
			}
		}
		return false;
	}

	public String getFullValueString()
	{
		// Null when no chunks are held, as after a null value or for collection types.
		if (fVarValues.size() == 0)
		{
			return null;
		}
		// For binary data the offset is a byte offset and each byte takes two characters, so a
		// chunk at offset 5 goes to position 10; otherwise the offset is the character offset.
		// fSize only sets the starting capacity.
		StringBuffer buf = new StringBuffer(fSize);
		for (int i = 0; i < fVarValues.size(); i++)
		{
			PSMDVarValue vv = fVarValues.elementAt(i);
			int offset = EngineVarType.isBinaryType(fType) ? vv.getOffset() * 2 : vv.getOffset();
			// A gap before an out-of-order chunk is filled with NUL characters by setLength, and a
			// later chunk overwrites them.
			if (offset > buf.length())
			{
				buf.setLength(offset);
			}
			buf.replace(offset, offset + vv.getValue().length(), vv.getValue());
		}
		return buf.toString();
	}

	/**
	 * Clears only the counters, not the chunks held, so the chunks are still joined by
	 * getFullValueString.
	 */
	public void resetUpdateCount()
	{
		fNumVarValueUpdates = 0;
		fLastVarValueChunkSize = 0;
	}

	/**
	 * Set last element index unbound.
	 */
	protected void clearLastElemIndex()
	{
		// -1 means that no element has been stored since the last clear.
		lastElemIndex = -1;
	}
	
	/**
	 * Get last element index.
	 */
	protected int getLastElemIndex()
	{
		return lastElemIndex;
	}
	
	/**
	 * Get dynamic value's size.
	 */
	public int getDynamicValueSize()
	{
		// Counts only elements at this level, not those inside nested variables.
		if (fValues != null)
		{
			return fValues.size();
		}
		else
		{
			return 0;
		}
	}
	
	public Object getVariableElement(String fieldIndex)
	{
		return fValues.get(fieldIndex);
	}
	
	/**
	 * Returns null when the index was never registered by setVarValue.
	 */
	public Object getVariableElementByIndex(String key)
	{
		Object fieldKey = fIndexHash.get(key);
		if (fieldKey != null)
		{
			return fValues.get(fieldKey);
		}
		return null;
	}
	/**
	 * Shows the split applied to matching indexes: for "1,2,3" it prints "2,3".
	 */
	public static void main(String[] args) {
		String str = new String("1,2,3");
		int loc = str.indexOf(",");
		str = str.substring(loc + 1, str.length());
		System.out.println(str);
	}
}
