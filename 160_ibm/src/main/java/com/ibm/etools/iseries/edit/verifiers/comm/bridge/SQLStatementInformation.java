/*
 * Writes an SQL statement header and its per-statement records to a JavaToCOutputStream in a fixed
 * order. The header's message file and library names go out as 10-character fields, followed by
 * the statement count. Each statement then writes seven ints, a 7-character message ID, a
 * 5-character state and a replacement length, plus the replacement text when that length is
 * positive. The getters read the same header and list, indexing statements from zero.
 */
package com.ibm.etools.iseries.edit.verifiers.comm.bridge;

import com.ibm.etools.iseries.comm.interfaces.ISeriesSQLStatement;
import com.ibm.etools.iseries.comm.interfaces.ISeriesSQLStatementHeader;

import java.util.List;

public class SQLStatementInformation {
  public static final String Copyright = "(C) Copyright IBM Corp. 2003  All Rights Reserved.";
  private ISeriesSQLStatementHeader _stmtInfoHdr;
  private List _stmtInfoList;

  public SQLStatementInformation(ISeriesSQLStatementHeader stmtInfoHdr) {
    _stmtInfoHdr = stmtInfoHdr;
    // The list is fetched once here, and write, getStmtLength and the indexed getters all use it,
    // so the header's statement count must not exceed its size.
    _stmtInfoList = _stmtInfoHdr.getStatementInfoList();
  }

  protected void write(JavaToCOutputStream out) throws java.io.IOException {
    out.writeString(_stmtInfoHdr.getMessageFileName(), 10, false); 
    out.writeString(_stmtInfoHdr.getMessageFileLibraryName(), 10, false); 

    out.writeInt(_stmtInfoHdr.getNumberStatements());

    int len = 0;
    ISeriesSQLStatement stmtInfo = null;

    // The loop bound comes from the header count, not the list size; if the count is larger, get
    // throws IndexOutOfBoundsException.
    for (int i =0; i<_stmtInfoHdr.getNumberStatements(); i++) {
      stmtInfo = (ISeriesSQLStatement)_stmtInfoList.get(i);
      
      out.writeInt(stmtInfo.getInformationLength());
      out.writeInt(stmtInfo.getRecordNumberFirstByte()); 
      out.writeInt(stmtInfo.getColumnNumberFirstByte());
      out.writeInt(stmtInfo.getRecordNumberLastByte());
      out.writeInt(stmtInfo.getColumnNumberLastByte());
      out.writeInt(stmtInfo.getRecordNumberOfError());
      out.writeInt(stmtInfo.getColumnNumberOfError());
      out.writeString(stmtInfo.getMessageID(), 7, false); 
      out.writeString(stmtInfo.getState(), 5, false);
      out.writeInt(stmtInfo.getMessageReplacementLen()); 
     
      len = stmtInfo.getMessageReplacementLen();
      // A zero or negative length writes only the length int and no text.
      if (len > 0) {
        out.writeString(stmtInfo.getMessageReplacementText(), len); 
      } 
    }
  }

  protected int getStmtLength() {
    // The total starts at 24 and adds each statement's information length; for example, two
    // statements of 40 and 60 give 24 + 40 + 60 = 124.
    int length = 24;
    for (int i=0; i < _stmtInfoHdr.getNumberStatements(); i++) {
      length = length + ((ISeriesSQLStatement)_stmtInfoList.get(i)).getInformationLength();
    }

    return length;
  }

  public String getMessageLibrary() {
    return  _stmtInfoHdr.getMessageFileLibraryName();
  }

  public String getMessageFile() {
    return _stmtInfoHdr.getMessageFileName();
  }

  public String getMessageID(int statementNum) {
    return ((ISeriesSQLStatement)_stmtInfoList.get(statementNum)).getMessageID();
  }

  public String getReplacementText(int statementNum) {
    return ((ISeriesSQLStatement)_stmtInfoList.get(statementNum)).getMessageReplacementText();
  }

  public int getReplacementLen(int statementNum) {
    return ((ISeriesSQLStatement)_stmtInfoList.get(statementNum)).getMessageReplacementLen();
  }

  public int getNumberStatements() {
    return _stmtInfoHdr.getNumberStatements();
  }
}
