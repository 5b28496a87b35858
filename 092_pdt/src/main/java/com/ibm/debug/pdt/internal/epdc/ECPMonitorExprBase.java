/*
 * Abstract base for monitored-expression change items. It holds the decoded fields that subclasses
 * fill in, and exposes them through accessors that test bits of _flags or values of _type. String
 * fields are kept as EStdString and converted on each access, with null for absent ones. isSame
 * matches two monitors by expression, type, module, part and file, and writeEPDC and writeFlags
 * write readable dumps to a stream. Only the fields not marked transient take part in default
 * serialization.
 */
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

/**
 * Represents a change to an monitor expression. This structure provides a
 * snapshot of monitor expression information. An array of these items would be
 * returned if multiple monitor expressions were defined.
 * 
 */
public abstract class ECPMonitorExprBase extends EPDC_ChangeItem implements Serializable
{
  /**
   * Shared zero-length array that callers can use instead of allocating a new empty result.
   */
  public static final ECPMonitorExprBase[] EMPTY = new ECPMonitorExprBase[0];

  /**
   * Bit meanings are given by the accessor methods below and by the name table in writeFlags.
   */
  protected transient short _flags; /* Intelligent boolean flags           */
  /**
   * Subclasses fill this from an unsigned 16-bit field, so values range from 0 to 65535.
   */
  protected transient int   _stackID; /* 0=top/current stack, 0n=stack of stack id */
  protected transient int   _functionID; /* Alternative to the stackID to        */
                                         /* monitor at any stack frame          */

  protected transient int   _ID; /* Returned by engine and used in       */

  /* get and destroy monitor EPDC requests */

  protected int             _threadID;
  /**
   * isPopup tests for value 2 and isLocalVariable for value 3; writeEPDC prints other values
   * through the MonType constants.
   */
  protected short           _type;
  protected EStdView        _exprContext;

  protected EStdString      _stmtNum; /* statement id */
  protected EStdString      _exprString; /* Monitor expression string */

  protected EStdString      _moduleName; /* Module name if present                 */
  protected EStdString      _partName; /* Program part if present                */
  protected EStdString      _viewFileName; /* View file name */

  private static final long serialVersionUID = 20051011l;


  /**
   * Construct from a byte buffer.
   * 
   */
  ECPMonitorExprBase(byte[] byteBuffer, EPDC_EngineSession engineSession)
  {
    super(byteBuffer, engineSession);
  }

  ECPMonitorExprBase(EPDC_EngineSession engineSession)
  {
    super(engineSession);
  }

  public boolean isNewMonitor()
  {
    if ((_flags & 0x4000) != 0) return true;

    return false;
  }

  public boolean isDeleted()
  {
    if ((_flags & 0x8000) != 0) return true;

    return false;
  }

  /**
   * This tests the same 0x1000 bit as isEnabled, so for any flags exactly one of the two returns
   * true.
   */
  public boolean isDisabled()
  {
    if ((_flags & 0x1000) == 0) return true;

    return false;
  }

  public boolean isPending()
  {
    // Bit 0x10 has no entry in the writeFlags name table.
    if ((_flags & 0x10) != 0) return true;

    return false;
  }

  public boolean isEnabled()
  {
    if ((_flags & 0x1000) != 0) return true;

    return false;
  }


  public boolean isDeferred()
  {
    if ((_flags & 0x40) != 0) return true;

    return false;
  }

  public boolean isSaveable()
  {
    // Saveable means bit 0x08 is clear; writeFlags names that bit MonDoNotRestore.
    if ((_flags & 0x08) == 0) return true;

    return false;
  }

  public int getId()
  {
    return _ID;
  }

  public EStdView getContext()
  {
    return _exprContext;
  }

  public short getType()
  {
    return _type;
  }

  public int getThreadID()
  {
    return _threadID;
  }

  public String getExpressionString()
  {
    // Null means no expression offset was present in the record.
    if (_exprString == null) return null;
    return _exprString.toString();

  }

  public String getModuleName()
  {
    if (_moduleName == null) return null;
    return _moduleName.toString();
  }

  public String getPartName()
  {
    if (_partName == null) return null;
    return _partName.toString();
  }

  public String getFileName()
  {
    if (_viewFileName == null) return null;
    return _viewFileName.toString();
  }

  public String getStmtNumber()
  {
    if (_stmtNum == null) return null;
    return _stmtNum.toString();
  }

  public boolean isReadOnly()
  {
    if ((_flags & 0x20) != 0) return true;

    return false;
  }

  public int getStackFrameID()
  {
    return _stackID;
  }

  public int getEntryID()
  {
    return _functionID;
  }

  public boolean isEnablementChanged()
  {
    if ((_flags & 0x200) != 0) return true;

    return false;
  }

  public boolean isMonValueChanged()
  {
    if ((_flags & 0x800) != 0) return true;

    return false;
  }

  public boolean isMonTreeStructChanged()
  {
    if ((_flags & 0x400) != 0) return true;

    return false;
  }

  /**
   * Sets the tree structure changed bit in the flags.
   */
  public void forceMonTreeStructChangedFlag()
  {
    // After this call, isMonTreeStructChanged and hasChanged return true for this item.
    _flags |= 0x400;
  }

  public boolean isLocalVariable()
  {
    if (_type == 3)
      return true;
    
    return false;
  }

  public boolean isPopup()
  {
    if (_type == 2)
      return true;
    
    return false;
  }
  public boolean isSame(ECPMonitorExprBase mon)
  {
    // All of mon's strings must be non-null and equal to this item's, so two monitors with null
    // module names never match; for example, equal expressions and types but both module names
    // null give false.
    if (mon.getExpressionString() != null && mon.getExpressionString().equals(this.getExpressionString()))
    {                           
      if (mon._type != this._type)
        return false;        
      if (mon.getModuleName() != null && mon.getModuleName().equals(this.getModuleName()))
      {
        if (mon.getPartName() != null && mon.getPartName().equals(this.getPartName()))
        {
          if (mon.getFileName() != null && mon.getFileName().equals(this.getFileName()))
            return true;
          else
            return false;
        }
        else
          return false;
      }
      else
        return false;
    }
    else
      return false;
  }


  public boolean hasChanged()
  {
    // True when any of bits 0x400, 0x800 or 0x200 is set; other bits, including new and deleted,
    // do not count.
    if (isMonTreeStructChanged() || isMonValueChanged() || isEnablementChanged() )
      return true;
    return false;
  }

  /**
   * isValid - Is this item good and worthy to be here?
   * 
   */

  public abstract boolean isValid();
  
  public void writeFlags(DataOutputStream dst) throws IOException
  {
    // Each entry pairs a flag bit with the label printed for it; bits missing from this table,
    // such as 0x10, have no label.
    EPDC_DumpUtils.NameVal[] nv = { new EPDC_DumpUtils.NameVal(0x8000, "MonDeleted"),
                                    new EPDC_DumpUtils.NameVal(0x4000, "MonNew"),
                                    new EPDC_DumpUtils.NameVal(0x1000, "MonEnabled"),
                                    new EPDC_DumpUtils.NameVal(0x0800, "MonValuesChanged"),
                                    new EPDC_DumpUtils.NameVal(0x0400, "MonTreeStructChanged"),
                                    new EPDC_DumpUtils.NameVal(0x0200, "MonEnablementChanged"),
                                    new EPDC_DumpUtils.NameVal(0x0008, "MonDoNotRestore"),
                                    new EPDC_DumpUtils.NameVal(0x0040, "MonDeferred"),
                                    new EPDC_DumpUtils.NameVal(0x0020, "MonReadOnly"),
    };

    EPDC_DumpUtils.writeFlagDetails(dst, "Flags", _flags, nv);
  }
  

  @Override
  public void writeEPDC(DataOutputStream dst) throws IOException
  {
    // IOExceptions are caught and dropped below, so a failed write can leave the dump cut short
    // without telling the caller.
    try
    {
      EPDC_DumpUtils.writeVariable(dst, "ExpressionString", getExpressionString());
      EPDC_DumpUtils.writeVariable(dst, "Type", EPDC_DumpUtils.getAttrbuteName(IEPDCConstants.class, "MonType.*", _type));
      EPDC_DumpUtils.writeVariable(dst, "ModuleEntryID", getEntryID());
      EPDC_DumpUtils.writeVariable(dst, "ModuleName", getModuleName());
      EPDC_DumpUtils.writeVariable(dst, "ViewFileName", getFileName());
      EPDC_DumpUtils.writeVariable(dst, "PartName", getPartName());

      EPDC_DumpUtils.writeVariable(dst, "getStackID", getStackFrameID());
      EPDC_DumpUtils.writeVariable(dst, "stmtNumber", getStmtNumber());

      if (_exprContext != null)
      {
        EPDC_DumpUtils.beginStructure(dst, _exprContext.getDescription());
        _exprContext.writeEPDC(dst);
        EPDC_DumpUtils.endStructure(dst);
      }
      else
      {
        EPDC_DumpUtils.writeVariable(dst, "exprContext", "NULL");
      }

      writeFlags(dst);

    }
    catch (IOException ioe)
    {
    }
  }

  @Override
  int getPacketID()
  {
    // Monitor-expression change items report packet id 4.
    return 4;
  }  
}
