/*
 * Decodes one program part change record. The constructor reads the id, attribute byte and
 * language byte, skips four bytes, and resolves three optional strings by offset into the shared
 * buffer. It then reads the module id, followed by one view-data record for each view the session
 * reports. The accessors return these fields or test attribute bits, and writeEPDC dumps them.
 */
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ECPPart extends EPDC_ChangeItem
{  
  public static final ECPPart[]  EMPTY = new ECPPart[0];

  /**
   * Declared int but filled from an unsigned 16-bit field, so it ranges from 0 to 65535.
   */
  private int                    _Partid;               /* Part id returned by engine        */
  private byte                   _PartAttr;             /* Part attributes                   */
  private byte                   _PartLang;             /* Language of the part              */
  private EStdString             _PartName;             /* Part name                         */
  private EStdString             _PartFileName;         /* Part file name                    */
  private EStdString             _PartPathName;         /* Part path                         */
  private int                    _ModuleID;             /* Module for this part   */
  private EViewData[]            _Viewdata;              /* part's view info data */
  
  ECPPart(byte[] data, DataInputStream dis, EPDC_EngineSession engineSession) throws IOException
  {
    super(data, engineSession);
    // The read order must match the record layout, because every read advances the stream.
    _Partid                   = dis.readUnsignedShort();
    _PartAttr                 = dis.readByte();
    _PartLang                 = dis.readByte();

    // skip 4 unused bytes
    dis.skipBytes(4);
    
    int offset = 0;
    // A zero offset means the string is absent, and the matching getter then returns null.
    if ((offset = dis.readInt()) != 0)
      _PartName = new EStdString(new OffsetDataInputStream(data, offset), engineSession);

    if ((offset = dis.readInt()) != 0)
      _PartFileName = new EStdString(new OffsetDataInputStream(data, offset), engineSession);

    if ((offset = dis.readInt()) != 0)
      _PartPathName = new EStdString(new OffsetDataInputStream(data, offset), engineSession);

    _ModuleID               = dis.readInt();
    // For example, with 3 views the array has length 4; slots 1 to 3 are filled and slot 0 stays
    // null.
    _Viewdata = new EViewData[engineSession.getNumViews()+1];

    /* views are indexed by 1 so need to allocate numView+1 */
    for (int i=1; i<_Viewdata.length; i++)
    {
      // Each EViewData reads its record directly from the stream, so the views must be read in
      // order after the module id.
      _Viewdata[i] = new EViewData(data, dis, engineSession);
    }
  }

  /* Access functions on data fields */

  public int getId()
  {
    return _Partid;
  }

  public String getName()
  {
    if (_PartName != null)
      return _PartName.toString();
    return null;
  }

  public String getPathName()
  {
    if (_PartPathName != null)
      return _PartPathName.toString();
    return null;
  }

  public String getFileName()
  {
    if (_PartFileName != null)
      return _PartFileName.toString();
    return null;
  }
  
  public int getModuleID()
  {
    return _ModuleID;
  }
  
  public boolean isDeletedPart()
  {
    // Bit 0x10 is the one writeEPDC labels Deleted.
    if ((_PartAttr & 0x10) != 0)
      return true;
    return false;
  }
  
  public void setDeleted()
  {
    // This only changes the attribute byte held in this object; isDeletedPart returns true
    // afterwards.
    _PartAttr |= 0x10;
  }

  public boolean isNewPart()
  {
    if ((_PartAttr & 0x20) != 0)
      return true;

    return false;
  }
  public boolean hasBeenVerified()
  {
    if ((_PartAttr & 0x40) != 0)
      return true;
    return false;
  }

  public byte getLanguage()
  {
    return _PartLang;
  }


  public boolean isDebuggable()
  {
    // Bit 0x02 appears in the dump as SymbolTbl.
    if ((_PartAttr & 0x02) != 0)
      return true;
    return false;
  }

  public EViewData[] getViews()
  {
    // Returns the internal array itself, with slot 0 null.
    return _Viewdata;
  }

  @Override
  public void writeEPDC(DataOutputStream dst)
  {
    EPDC_DumpUtils.NameVal[] nv = { new EPDC_DumpUtils.NameVal(0x80, "InUse"),
                                    new EPDC_DumpUtils.NameVal(0x40, "Verified"),
                                    new EPDC_DumpUtils.NameVal(0x20, "New"),
                                    new EPDC_DumpUtils.NameVal(0x08, "Changed"),
                                    new EPDC_DumpUtils.NameVal(0x10, "Deleted"),
                                    new EPDC_DumpUtils.NameVal(0x02, "SymbolTbl") };

    // IOExceptions are swallowed, so a write failure ends the dump silently.
    try
    {
      EPDC_DumpUtils.writeVariable(dst, "ID", getId());
      EPDC_DumpUtils.writeFlagDetails(dst, "Attr", _PartAttr, nv);
      EPDC_DumpUtils.writeVariable(dst, "Lang", EPDC_DumpUtils.getAttrbuteName(IEPDCConstants.class, "LANG_.*", getLanguage()));
      EPDC_DumpUtils.writeVariable(dst, "Name", getName());
      EPDC_DumpUtils.writeVariable(dst, "FileName", getFileName());
      EPDC_DumpUtils.writeVariable(dst, "PathName", getPathName());
      EPDC_DumpUtils.writeVariable(dst, "Module_ID", getModuleID());
      if (_Viewdata != null)
      {
        EPDC_DumpUtils.beginStructure(dst, "Views");
        for (int v=0; v<_Viewdata.length; v++)
        {
          // Skips the unused slot 0, so numbering in the dump starts at [1].
          if (_Viewdata[v] != null)
          {
            EPDC_DumpUtils.beginStructure(dst, "[" + v + "]");
            _Viewdata[v].writeEPDC(dst);
            EPDC_DumpUtils.endStructure(dst);
          }
        }
        EPDC_DumpUtils.endStructure(dst);
      }
      else
      {
        EPDC_DumpUtils.writeVariable(dst, "Views", "NULL");
      }
    }
    catch (IOException ioe)
    {
    }

  }

  @Override
  public String getDescription()
  {
    return "Part change item";
  }

  @Override
  int getPacketID()
  {
    // Part change items report packet id 1.
    return 1;
  }
}
