// Stand-in for the IBM i language parsers' ISeriesEditorDDSParser (outside code, not on any registry): the LPEX
// parser of DDS source; here only what the program asks of it, the kind of DDS file the document holds.
package com.ibm.etools.iseries.parsers;

import com.ibm.lpex.core.LpexCommonParser;
import com.ibm.lpex.core.LpexView;

public class ISeriesEditorDDSParser extends LpexCommonParser
{
  public static final int DDS_TYPE_UNKNOWN = -1;
  public static final int DDS_TYPE_DSPF = 0;
  public static final int DDS_TYPE_PRTF = 1;
  public static final int DDS_TYPE_ICFF = 2;
  public static final int DDS_TYPE_LF = 3;
  public static final int DDS_TYPE_PF = 4;

  private int fDdsType = DDS_TYPE_UNKNOWN;

  public ISeriesEditorDDSParser(LpexView view)
  {
    super(view);
  }

  /** Works out the kind of DDS file from the source type (the extension of the document's name). */
  public void parseAll()
  {
    String name = (view() == null) ? null : view().query("name"); //$NON-NLS-1$
    fDdsType = ddsTypeOf(name);
  }

  /** The kind of DDS file: DDS_TYPE_DSPF, _PRTF, _ICFF, _LF, _PF or DDS_TYPE_UNKNOWN. */
  public int getDDSType()
  {
    if (fDdsType == DDS_TYPE_UNKNOWN)
      parseAll();
    return fDdsType;
  }

  public void setDDSType(int ddsType)
  {
    fDdsType = ddsType;
  }

  static int ddsTypeOf(String name)
  {
    if (name == null)
      return DDS_TYPE_UNKNOWN;
    int dot = name.lastIndexOf('.');
    String type = name.substring(dot + 1).toUpperCase();
    if (type.startsWith("DSP") || type.equals("MNUDDS")) //$NON-NLS-1$ //$NON-NLS-2$
      return DDS_TYPE_DSPF;
    if (type.startsWith("PRT")) //$NON-NLS-1$
      return DDS_TYPE_PRTF;
    if (type.startsWith("ICF")) //$NON-NLS-1$
      return DDS_TYPE_ICFF;
    if (type.startsWith("LF")) //$NON-NLS-1$
      return DDS_TYPE_LF;
    if (type.startsWith("PF")) //$NON-NLS-1$
      return DDS_TYPE_PF;
    return DDS_TYPE_UNKNOWN;
  }
}
