package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Expression node decoded from an EPDC reply buffer. The constructor reads the fixed header in
 * wire order. The value, representations, actions and attributes are kept as offsets into the same
 * buffer and decoded on first use.
 */
public class EStdExprNode extends EStdExprNodeBase
{
  private final static EStdAction[] EMPTYACTIONS = new EStdAction[0];
  private final static EStdProperty[] EMPTYPROPERTIES = new EStdProperty[0];

  /* flag values */
  private final static byte FORCE_EXPANSION = 0x01;
  private final static byte READ_ONLY = 0x02;
  private final static byte REPLACE_NODE = 0x04;
  private final static byte UPDATE_NODE = 0x08;
  private final static byte EXTENDED_CHANGE_FLAGS = 0x10;
  private final static byte UNLIMITED_RANGE = 0x20;

  /* extended change flag values */
  private final static byte VALUE_CHANGED = 0x01;
  
  private int _index;		   // Position in parents list of children
  private int _numChildren;        // Number of children for this node
  private int _origNumChildren;    // Original number of children
  private String _name;            // Node name

  private int _offsetValue;        // Offset to zero terminated string which is the
  private String _value;           // string value of the single value representation
  private int _valueMaxLength;      // Specifies the maximum length that the engine
                                    // can until it truncates the value string
  private String _type;            // Node type

  private int _currentRep;         // current rep
  private int _baseIndex;          // 0 indexed base index 
  private int _origBaseIndex;	   // 0 indexed orig base index 
  private int _offsetReps;         // Offset to unsigned shorts taht represent the types
  private int _numReps;

  private int[] _representations;

  private static final int[] EMPTYREPS = EMPTYINTARRAY;

  private int _numActions;
  private int _offsetActionList;

  private EStdAction[] _actions;

  private int _numAttributes;
  private int _offsetAttributes;

  private EStdProperty[] _attributes;

  private byte _flags;
  private byte _extChgFlags;


  public EStdExprNode(byte[] byteBuffer, DataInputStream dis, EPDC_EngineSession engineSession) throws IOException
  {
    super(byteBuffer, dis, engineSession);

    // These reads must follow the record layout exactly. Reordering, adding or dropping any read
    // shifts every field after it.
    _nodeID = dis.readInt();
    _flags = dis.readByte();
    _extChgFlags = dis.readByte();
    // Skips the 2 bytes that follow the two flag bytes in the layout, so that the parent ID is
    // read from the right place.
    dis.skipBytes(2);
    _parentID = dis.readInt();
    _index = dis.readInt();
    _numChildren = dis.readInt();
    // The original count and base index are kept so that setIndexRange can clamp a requested range
    // against what the engine first reported.
    _origNumChildren = _numChildren;
    _baseIndex = dis.readInt();
    _origBaseIndex = _baseIndex;

    int offset = 0;

    // An offset of zero means no name. The name becomes an empty string, never null.
    if ((offset = dis.readInt()) != 0)
    {
      EStdString str = new EStdString(new OffsetDataInputStream(byteBuffer, offset), engineSession);
      _name = str.toString();
    }
    else
    {
      _name = "";
    }
    
    // Only the offset is kept here. The string is decoded on the first getValueString call.
    _offsetValue = dis.readInt();

    _valueMaxLength = dis.readInt();
    
    if ((offset = dis.readInt()) != 0)
    {
      EStdString str = new EStdString(new OffsetDataInputStream(byteBuffer, offset), engineSession);
      _type = str.toString();
    }
    else
    {
      _type = "";
    }

    _languageID = dis.readInt();
    _typeIndex = dis.readUnsignedShort();

    _numReps = dis.readUnsignedShort();
    _currentRep = dis.readUnsignedShort();

    _offsetReps = dis.readInt();

    // With no reps, or no offset, the array is set to empty so getReps never reads. Otherwise it
    // stays null until getReps fills it.
    if ((_numReps == 0) || (_offsetReps == 0))
    {
      _representations = EMPTYREPS;
    }

    _numActions = dis.readUnsignedShort();
    _offsetActionList = dis.readInt();

    _numAttributes = dis.readUnsignedShort();
    _offsetAttributes = dis.readInt();
    // Skips the 32 trailing bytes of the fixed record so the stream ends at the record's end.
    dis.skipBytes(32);

  }

  @Override  // superclass
  public String getName()
  {
    return _name;
  }

  @Override  // superclass
  public String getType()
  {
    return _type;
  }

  @Override  // superclass
  public int getChildNum()
  {
    return _index;
  }

  /**
   * Get the array of unsigned short (16-bit) integers representing different types
   * for this expression node.
   */
  public int[] getReps()
  {
    // Lazy read. If any read fails, the partly filled array is replaced by the empty one, so
    // callers see all reps or none.
    if (_representations == null)
    {
      // initialize
      // Read unsigned shorts at representation offset
      OffsetDataInputStream repsStream = new OffsetDataInputStream(this.getByteBuffer(), this._offsetReps);
      _representations = new int[_numReps];
      int i = 0;

      try
      {
        for (i = 0; i < _representations.length; i++)
        {
          _representations[i] = repsStream.readUnsignedShort();
        }
      }
      catch (IOException e)
      {
        // Set the list to an empty representations
        _representations = EMPTYREPS;
      }

      try
      {
        repsStream.close();
      }
      catch(IOException e)
      {
        // There is noting we can do if this fails, it was just opened for
        //  reading in this scope
      }

    }

    // A copy is returned so callers cannot change the cached array.
    return Arrays.copyOf(_representations, _representations.length);
  }
  
  /**
   * get the actions array. If the array doesn't exist the is will be initialized
   * the first time the function is called
   * @return returns an array of all of the actions
   */
  public EStdAction[] getActions()
  {
    if (_actions != null)
    {
      return Arrays.copyOf(_actions, _actions.length);
    }
    
    // With no offset the result is empty even when _numActions is nonzero. The empty array is
    // cached, so this branch is not re-checked.
    if (_offsetActionList == 0)
    {
      return _actions = EMPTYACTIONS;
    }
    
    try 
    {
      OffsetDataInputStream dis = new OffsetDataInputStream(this.getByteBuffer(), this._offsetActionList);
      try {
	      _actions = new EStdAction[_numActions];
				
	      try {
		      for (int i = 0; i < _numActions; i++) 
		      {
		        _actions[i] = new EStdAction(this.getByteBuffer(), dis, this.getEPDCEngineSession());
		      }
	      } catch (IOException e) {
		      // A failure partway through drops the actions already read, leaving the cached list
		      // empty.
		      _actions = EMPTYACTIONS;
	      }
      } finally {
	      if (dis != null)
	    	  dis.close();
      }
    } catch (IOException e) {
      // Closing failed; keep what was read
    }
    
    return Arrays.copyOf(_actions, _actions.length);
  }
  
  public int getNumActions()
  {
    return _numActions;
  }
  
  /**
   * get the array of properties. If the array doesn't exist
   * the is will be initialized the first time the function is called
   * @return returns an array of properties
   */
  public EStdProperty[] getAttributes()
  {
    if (_attributes != null)
    {
      return Arrays.copyOf(_attributes, _attributes.length);
    }
    
    // With no offset the result is empty even when _numAttributes is nonzero. The empty array is
    // cached.
    if (_offsetAttributes == 0)
    {
      return _attributes = EMPTYPROPERTIES;
    }

    try {
	    OffsetDataInputStream dis = new OffsetDataInputStream(this.getByteBuffer(), this._offsetAttributes);
	    try {
		    _attributes = new EStdProperty[_numAttributes];
				
		    try {
			    for (int i = 0; i < _numAttributes; i++) 
			    {
			      _attributes[i] = new EStdProperty(this.getByteBuffer(), dis, this.getEPDCEngineSession());
			    }
		    } catch (IOException e) {
			    // A failure partway through drops the attributes already read.
			    _attributes = EMPTYPROPERTIES;
		    }
	    } finally {
		    if (dis != null)
		    	dis.close();
	    }
    } catch (IOException e) {
    	// Closing failed; keep what was read
    }
    
    return Arrays.copyOf(_attributes, _attributes.length);

  }
  
  public String getValueString()
  {
    if (_value != null)
    {
      return _value;
    }
    
    // Set before reading, so an absent or failed read is cached as an empty string and never
    // retried.
    _value = "";

    if (_offsetValue != 0)
    {      
      try
      {
	      EExtString str = new EExtString(new OffsetDataInputStream(this.getByteBuffer(), _offsetValue), this.getEPDCEngineSession());
	      _value = str.toString();
      }
      catch (IOException e)
      {
    	  // Leave _value to be an empty string
      }
    }

    return _value;
  }

  @Override  // superclass
  public void writeEPDC(DataOutputStream writer) throws IOException
  {
    // Dumps the node's fields by name for tracing. Flag bytes are expanded to the names of the
    // bits set.
    EPDC_DumpUtils.NameVal[] flagConstants = 
      {
        new EPDC_DumpUtils.NameVal(FORCE_EXPANSION, "FORCE_EXPANSION"),
        new EPDC_DumpUtils.NameVal(READ_ONLY, "READ_ONLY"),
        new EPDC_DumpUtils.NameVal(REPLACE_NODE, "REPLACE_NODE"),
        new EPDC_DumpUtils.NameVal(UPDATE_NODE, "UPDATE_NODE"),
        new EPDC_DumpUtils.NameVal(EXTENDED_CHANGE_FLAGS, "EXTENDED_CHANGE_FLAGS"),
        new EPDC_DumpUtils.NameVal(UNLIMITED_RANGE, "UNLIMITED_RANGE")
      };
    
    EPDC_DumpUtils.NameVal[] extChgFlagConstants = 
        {
          new EPDC_DumpUtils.NameVal(VALUE_CHANGED, "VALUE_CHANGED")
        };

    EPDC_EngineSession session = getEPDCEngineSession();
    EPDC_DumpUtils.writeVariable(writer, "NodeID", this.getId());
    EPDC_DumpUtils.writeFlagDetails(writer, "Flags", this._flags, flagConstants);
    EPDC_DumpUtils.writeFlagDetails(writer, "Extended Change Flags", this._extChgFlags, extChgFlagConstants);
    
    EPDC_DumpUtils.writeVariable(writer, "ParentNode", this.getParentID());
    EPDC_DumpUtils.writeVariable(writer, "NodeIndex", this._index);
    EPDC_DumpUtils.writeVariable(writer, "NumChildren", this.getNumChildren());
    EPDC_DumpUtils.writeVariable(writer, "BaseIndex", this.getBaseIndex());
    EPDC_DumpUtils.writeVariable(writer, "NodeName", this.getName());
    EPDC_DumpUtils.writeVariable(writer, "NodeValue", this.getValueString());
    EPDC_DumpUtils.writeVariable(writer, "ValueLength", this._valueMaxLength);
    EPDC_DumpUtils.writeVariable(writer, "NodeType", this.getType());
    EPDC_DumpUtils.writeVariable(writer, "LangID", this._languageID);
    EPDC_DumpUtils.writeVariable(writer, "RepType", this._typeIndex);

    EPDC_DumpUtils.writeVariable(writer, "NumReps", this.getReps().length);
    EPDC_DumpUtils.writeVariable(writer, "CurrentRep", this.getCurrentRep());

    if (this.getReps().length > 0)
    {
      EPDC_DumpUtils.beginStructure(writer, "AvailableReps");

      for (int n = 0; n < this.getReps().length; n++)
      {
        int repVal = this.getReps()[n];
        // Each rep is shown as its number followed by the name at that index in the session's rep
        // name table.
        EPDC_DumpUtils.writeVariable(writer, "Index[" + n + "]", repVal + " (" + session.getRepNames()[this.getReps()[n]] + ")");
      }

      EPDC_DumpUtils.endStructure(writer);
    }

    EPDC_DumpUtils.writeVariable(writer, "NumActions", this._numActions);
    if (this._numActions > 0) {
		EPDC_DumpUtils.beginStructure(writer, "Actions");
		for (int n = 0; n < this.getActions().length; n++) {
		  this.getActions()[n].writeEPDC(writer);
		}
      EPDC_DumpUtils.endStructure(writer);
    }
    
    EPDC_DumpUtils.writeVariable(writer, "NumProperties", this._numAttributes);
    if (this._numAttributes > 0) {
		EPDC_DumpUtils.beginStructure(writer, "Properties");
		for (int n = 0; n < this.getAttributes().length; n++) {
		  this.getAttributes()[n].writeEPDC(writer);
		}
      EPDC_DumpUtils.endStructure(writer);
    }




  }

  public boolean isNodeReplaced()
  {
    return ((this._flags & REPLACE_NODE) != 0);
  }

  public boolean isNodeUpdated()
  {
    return ((this._flags & UPDATE_NODE) != 0);
  }

  @Override
  public boolean isReadOnly()
  {
    return ((this._flags & READ_ONLY) != 0);
  }

  public boolean isUnlimitedRange()
  {
    return ((this._flags & UNLIMITED_RANGE) != 0);
  }

  @Override // superclass
  public int getNumChildren()
  {
    return _numChildren;
  }

  /**
   * The original number of children kept around
   * for reverting if a new number of children can not be set
   * @return the original number of children
   */
  public int getOrigNumChildren()
  {
    return _origNumChildren;
  }

  @Override // superclass
  public boolean hasChildren()
  {
    // This uses the current count, which setIndexRange may have narrowed or set to zero.
    if (_numChildren > 0)
    {
      return true;
    }

    return false;
  }

  public int getCurrentRep()
  {
    return _currentRep;
  }

  @Override // superclass
  public int getBaseIndex()
  {
    return _baseIndex;
  }

  /**
   * The Original Base Index representds the starting index this expression
   * node was originally set to. This value can be used to deterimine what
   * range should be used when setting a new range.
   * @return the original base index
   */
  public int getOrigBaseIndex()
  {
    return _origBaseIndex;
  }

  /**
   *
   * @param baseIndex Base index desired
   * @param numChildren Number of children desired
   *
   * There are a set of Constraints
   * 1. If upper bound is bound we can't view below that bound.
   * 2. The bounds range we can't view more then what the children of this
   *  list currently holds
   *
   */
  public void setIndexRange(int baseIndex, int numChildren)
  {
    // Worked examples, with an original base of 0 and an original count of 10, range not
    // unlimited. (5, 10) gives base 5, count 5. (-3, 8) gives base 0, count 5. (12, 5) gives base
    // 0, count 10.
    _baseIndex = baseIndex;
    _numChildren = numChildren;

    // A negative count is clamped to zero before the constraints are applied, even for an
    // unlimited range.
    if (_numChildren < 0)
      _numChildren = 0;

    // Constraints
    // We only enforce these constraints if the range is not unlimited
    if (!isUnlimitedRange())
    {
      if ((_baseIndex < _origBaseIndex) || (_baseIndex >= (_origBaseIndex + _origNumChildren)))
      {
        // CONSTRAINT 1 - Our base index must be in range of the original
        // number of children plus it's original offset
        _numChildren -= (_origBaseIndex - _baseIndex);
        
        // Set the baseindex to the original base index
        _baseIndex = _origBaseIndex;
      }

      if (_baseIndex+_numChildren > _origBaseIndex+_origNumChildren)
      {
        // CONSTRAINT 2 - The number of children can't put the base index
        // beyond what the children of the list currently hold
        _numChildren = _origNumChildren - (_baseIndex-_origBaseIndex);
      }
    }


  }

  /**
   * @see com.ibm.debug.pdt.internal.epdc.EStdExprNodeBase#isValueChanged()
   */
  @Override
  public boolean isValueChanged() 
  {
    // When EXTENDED_CHANGE_FLAGS is set, only VALUE_CHANGED decides. Otherwise the UPDATE_NODE
    // flag is used.
    if ((this._flags & EXTENDED_CHANGE_FLAGS) != 0)
    {
        if (((this._extChgFlags & VALUE_CHANGED) != 0))
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    else
    {
        return this.isNodeUpdated();
    }
  }

  /**
   * @see com.ibm.debug.pdt.internal.epdc.EStdExprNodeBase#getDescription()
   */
  @Override
  public String getDescription()
  {
    return "Expression Node (310+)"; //$NON-NLS-1$
  }

  /**
   * Get the maximum length that engine can use the specify
   * for this variable.
   * 
   * @return The max length of the engine value string.
   */
  public int getValueMaxLength()
  {
    // This value comes from the engine.
    return _valueMaxLength;
  }
}
