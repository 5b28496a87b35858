/*
 * Remembers the column ids and widths of each table view format, so a format shown again, or
 * restored from an Eclipse memento, gets its earlier widths back. trackState copies the live
 * table's columns into the slot of the current format, and saveState writes each filled slot out
 * as a comma-separated string. restorePersistedState parses those strings back into the slots.
 * checkFormat empties a slot whose saved column order no longer matches the format's mapping, and
 * getColumnWidth then falls back to the default width for each column.
 */
package com.ibm.etools.iseries.rse.ui.view.objtable;

import java.util.StringTokenizer;

import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IMemento;

public class ColumnSizePreserver
  implements IObjectTableConstants
 {
	
	private ObjectTableView tableView;
	private ColumnSpec[] columnSpecs;
 	
	// Represent the column specifications in a single format
	private class ColumnSpec
	{
		public int fmtId;
		/**
		 * Number of valid entries in colId and width; 0 means nothing is saved for this format,
		 * and every method treats it as empty.
		 */
		public int colLen = 0;
		/**
		 * Sized CID_ARRAY_LEN, one entry per known column id, so a format can hold at most that
		 * many columns.
		 */
		public int[] colId = new int[CID_ARRAY_LEN];
		public int[] width = new int[CID_ARRAY_LEN];
		
		public ColumnSpec(int fmtid)
		{ fmtId = fmtid; }
	}
 
	public ColumnSizePreserver(ObjectTableView tableView)
	{
		this.tableView = tableView;	 
		// One slot per format value 0..TABLE_VIEW_FORMAT_MAXIMUM, so a format code indexes its
		// slot directly.
		columnSpecs = new ColumnSpec[TABLE_VIEW_FORMAT_MAXIMUM + 1];
		for (int i=0; i<columnSpecs.length; i++)
		  columnSpecs[i] = new ColumnSpec(i);
	}	

	protected void reset()
	{
		for (int i=0; i<columnSpecs.length; i++)
		{
		  columnSpecs[i].colLen = 0;
		} 
	}
	
	// Memento tag name holding the column widths of a format
	private String getMementoTagName(int fmtid)
	{ return TAG_TABLE_VIEW_COLUMN_WIDTHS + fmtid; }
	
	protected void saveState(IMemento memento)
	{
		tableView.getViewFormat();
		StringBuffer sbuf = new StringBuffer();
		for (ColumnSpec colstate : columnSpecs)
		{
			if (colstate.colLen > 0)
			{
				sbuf.delete(0, sbuf.length());
				// Layout is fmtId, count, then id,width pairs: format 1 with column 10 at 20 and
				// column 0 at 100 gives "1,2,10,20,0,100" under tag objTableColumnWidth1.
				sbuf.append(colstate.fmtId + "," + colstate.colLen);
				for (int k=0; k<colstate.colLen; k++)
				  sbuf.append("," + colstate.colId[k] + "," + colstate.width[k]);
				memento.putString(getMementoTagName(colstate.fmtId), sbuf.toString());
			} 
		}
	}
	
	protected void restorePersistedState(IMemento memento)
	{
		if (memento == null)
		  return;
		
		String tok;
		// Starts at 1, so the slot of TABLE_VIEW_FORMAT_EMPTY is never restored.
		for (int ci=1; ci<columnSpecs.length; ci++)
		{
		  String val = memento.getString(getMementoTagName(columnSpecs[ci].fmtId));
		  if (val != null)
		  {
			StringTokenizer st = new StringTokenizer(val,",");
			// The first token is the format id, skipped because the slot index already gives it;
			// the second is the count.
			tok = st.nextToken();
			tok = st.nextToken();
			// Any unparsable number leaves the slot at colLen 0, so default widths are used.
			try
			{
			  int num = Integer.parseInt(tok);
			  if (num > 0)
			  {
				int j=0;
				// Reads id,width pairs while at least two tokens remain; a trailing odd token is
				// dropped, and colLen takes the number of pairs actually read.
				while (st.countTokens() > 1)
				{
				  tok = st.nextToken();
				  int colid  = Integer.parseInt(tok);
				  tok   = st.nextToken();
				  int weight = Integer.parseInt(tok);
				  columnSpecs[ci].colId[j] = colid;	  
				  columnSpecs[ci].width[j] = weight;
				  j++;
				}
				columnSpecs[ci].colLen = j;
			  }
			}
			catch (NumberFormatException nfe)
			{ columnSpecs[ci].colLen = 0; }
		  }
		}
	}
	
	protected void trackState()
	{
		int currentFormat = tableView.getViewFormat();
		if (currentFormat == TABLE_VIEW_FORMAT_EMPTY)
		  return;
		
		TableColumn[] columns = tableView.getTable().getColumns();
		ColumnSpec colsave = columnSpecs[currentFormat];
		
		int i = 0;
		for (TableColumn column : columns)
		{
		  int cid = tableView.getColumnId(i);
		  int width = column.getWidth();
		  if ((cid != colsave.colId[i]) || (width != colsave.width[i]))
		  {
		    colsave.colId[i] = tableView.getColumnId(i);
		    colsave.width[i] = column.getWidth();
		  }
		  i++;
		}
		
		// colLen follows the live column count, so a table with fewer columns than before shrinks
		// the saved entry.
		if (i != colsave.colLen)
		  colsave.colLen = i;
	}
	
	protected void checkFormat(int fmt, int[] colMap)
	{
		if (columnSpecs[fmt].colLen > 0)
		{
		  // Saved widths are kept only when the saved ids match colMap in both count and order.
		  if (columnSpecs[fmt].colLen != colMap.length)
		  {   
		    columnSpecs[fmt].colLen = 0;
			return;
		  }

		  for (int i=0; i<colMap.length; i++)
		  {
			if (columnSpecs[fmt].colId[i] != colMap[i])
			{
			  columnSpecs[fmt].colLen = 0;
			  return; 
			}
		  }
        }
	}
	
	protected int getColumnWidth(int format, int coli, int[] columnMap)
	{
		// Positions past the saved count take the default width of the column id that columnMap
		// puts at that position.
		if (coli < columnSpecs[format].colLen)
		  return(columnSpecs[format].width[coli]);
		else
		  return(ObjectTableView.COLUMN_SPECS[columnMap[coli]].width);
	}

}
