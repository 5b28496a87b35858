package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ERepRegistersDetailsGet extends EPDC_Reply
{

  //  Number of register set groups and names of available register set groups.
  private final static ERepGetRegistersGroups[] EMPTYREGISTERGROUPS = new ERepGetRegistersGroups[0];
  private ERepGetRegistersGroups _registerGroups[] = EMPTYREGISTERGROUPS;

  //  Number of default register group ids and default register group ids groups.
  private int _defaultGroupIds[] = EMPTYINTARRAY;
  
  ERepRegistersDetailsGet(byte bytes[], DataInputStream dis, EPDC_EngineSession es) throws IOException 
  {
    super(bytes, dis, es); 
    
    // Figure out the number of register groups.
    int numGroups = checkCount(dis.readInt(), bytes);
    _registerGroups = new ERepGetRegistersGroups[numGroups];

    // Get the offset to the register groups.
    int offsetToRegGroups = dis.readInt();
    // A zero offset means no group data follows. The array then keeps numGroups null entries.
    if (offsetToRegGroups != 0)
    {
      // Move to the Register Groups data.
      OffsetDataInputStream is = new OffsetDataInputStream(bytes, offsetToRegGroups);
      for (int j = 0; j < numGroups; j++)
        _registerGroups[j] = new ERepGetRegistersGroups(bytes, is, es);
    }

    // Figure out the number of default register group IDs.
    int numDefaultIds = checkCount(dis.readInt(), bytes);
    _defaultGroupIds = new int[numDefaultIds];
    for (int j = 0; j < numDefaultIds; j++)
      _defaultGroupIds[j] = dis.readInt();
  }

  /**
   * Accepts only counts in 0..bytes.length; anything else throws IOException.
   */
  private static int checkCount(int count, byte[] bytes) throws IOException
  {
    if (count < 0 || count > bytes.length)
      throw new IOException("Invalid element count: " + count);
    return count;
  }

  public ERepGetRegistersGroups[] getRegisterGroups()
  {
    return _registerGroups;
  }
  
  public int[] getDefaultGroupIds()
  {
    return _defaultGroupIds;
  }

  @Override
  public void writeEPDC(DataOutputStream dos) throws IOException 
  {
    ERepGetRegistersGroups curOne = null;

    // Each part is dumped as a count and a structure, or as a count of 0 with a NULL marker.
    if (_registerGroups != null)
    {
      // Write Number of Groups
      EPDC_DumpUtils.writeVariable(dos, "Num_Groups", _registerGroups.length);
      EPDC_DumpUtils.beginStructure(dos, "Group_Info");
      for (int i = 0; i < _registerGroups.length; i++)
      {
        curOne = _registerGroups[i];
        EPDC_DumpUtils.beginStructure(dos, "Index[" + i + "]");
        curOne.writeEPDC(dos);
        EPDC_DumpUtils.endStructure(dos);
      }
      EPDC_DumpUtils.endStructure(dos);
    } 
    else 
    { 
      // null
      EPDC_DumpUtils.writeVariable(dos, "Num_Groups", 0);
      EPDC_DumpUtils.writeVariable(dos, "Group_Info", "NULL");
    }

    // Write the default register group IDs.
    if (_defaultGroupIds != null)
    {
      // Write Number of Default Groups
      EPDC_DumpUtils.writeVariable(dos, "Num_Default_Groups", _defaultGroupIds.length);
      EPDC_DumpUtils.beginStructure(dos, "Default_Group_IDs");
      for (int i = 0; i < _defaultGroupIds.length; ++i)
        EPDC_DumpUtils.writeVariable(dos, "Index[" + i + "]", _defaultGroupIds[i]);
      EPDC_DumpUtils.endStructure(dos);
    } 
    else 
    { 
      // null
      EPDC_DumpUtils.writeVariable(dos, "Num_Default_Groups", 0);
      EPDC_DumpUtils.writeVariable(dos, "Default_Group_IDs", "NULL");
    }
  }

  @Override
  public String getDescription() 
  {
    return "Get register details";
  }
}
