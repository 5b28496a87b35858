// Stand-in for the IBM i language editor's ISeriesEditorPromptGroup (outside code, not on any registry): the prompt
// pages of a language, each the fixed-column fields of one kind of source line.
package com.ibm.etools.iseries.editor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ISeriesEditorPromptGroup
{
  /** One field of a prompt page: its label, its columns in the line (column counted from 1) and whether its value is right-aligned in them. */
  private static class Field
  {
    final String name;
    final int column;
    final int length;
    final boolean rightAligned;

    Field(String name, int column, int length, boolean rightAligned)
    {
      this.name = name;
      this.column = column;
      this.length = length;
      this.rightAligned = rightAligned;
    }
  }

  private final Map<String, List<Field>> fPages = new LinkedHashMap<String, List<Field>>();

  public void addPage(String pageId)
  {
    if (!fPages.containsKey(pageId))
      fPages.put(pageId, new ArrayList<Field>());
  }

  /** Adds a field to the page, after the fields added before. */
  public void addField(String pageId, String name, int column, int length)
  {
    addField(pageId, name, column, length, false);
  }

  /** Adds a field to the page, after the fields added before; a right-aligned one (a number) ends at its last column. */
  public void addField(String pageId, String name, int column, int length, boolean rightAligned)
  {
    addPage(pageId);
    fPages.get(pageId).add(new Field(name, column, length, rightAligned));
  }

  public String[] getPageIds()
  {
    return fPages.keySet().toArray(new String[fPages.size()]);
  }

  /** The id of the page at the index, or null. */
  public String getPageId(int index)
  {
    String[] ids = getPageIds();
    return (index >= 0 && index < ids.length) ? ids[index] : null;
  }

  public boolean hasPage(String pageId)
  {
    return pageId != null && fPages.containsKey(pageId);
  }

  public int getFieldCount(String pageId)
  {
    List<Field> fields = fPages.get(pageId);
    return fields == null ? 0 : fields.size();
  }

  public String getFieldName(String pageId, int field)
  {
    return fPages.get(pageId).get(field).name;
  }

  public int getFieldColumn(String pageId, int field)
  {
    return fPages.get(pageId).get(field).column;
  }

  public int getFieldLength(String pageId, int field)
  {
    return fPages.get(pageId).get(field).length;
  }

  public boolean isFieldRightAligned(String pageId, int field)
  {
    return fPages.get(pageId).get(field).rightAligned;
  }
}
