package com.ibm.etools.iseries.parsers;

import com.ibm.lpex.core.LpexView;

/**
 * The editor's parser of ILE RPG source with embedded SQL (SQLRPGLE): its blocks are those of the
 * RPG code; EXEC SQL statements begin and end no block.
 */
public class ISeriesEditorRPGILESQLParser extends ISeriesEditorRPGILEParser
{
	public ISeriesEditorRPGILESQLParser(LpexView view)
	{
		super(view);
	}
}
