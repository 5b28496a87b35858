/*
 * Builds field-list control blocks for one record format of a host file, with one public static
 * method for key fields and one for all fields of a record. Both methods check a field or record
 * cache obtained through the output stream before asking the host, and add any non-null host
 * result to that cache. On failure they write a status long to the stream and return null. On
 * success they write nothing and return a block of type ADE_CB_FIELD_LIST holding an
 * LSFIELDStruct, or the LSFIELDStruct2 variant when apilvl2 is set.
 */
package com.ibm.etools.iseries.edit.verifiers.comm.bridge;

import com.ibm.etools.iseries.comm.interfaces.IISeriesHostDatabaseField;
import com.ibm.etools.iseries.comm.interfaces.IISeriesHostKeyField;
import com.ibm.etools.iseries.edit.IBMiEditPlugin;
import com.ibm.etools.iseries.services.qsys.api.IQSYSDatabaseFile;
import com.ibm.etools.iseries.services.qsys.api.IQSYSDatabaseFileRecordFormat;
import com.ibm.etools.iseries.services.qsys.api.IQSYSFile;
import com.ibm.etools.iseries.services.qsys.api.IQSYSFileField;
import com.ibm.etools.iseries.services.qsys.api.IQSYSFileRecordFormat;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

import java.io.IOException;

import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

/**
 * Class that will retrieve file field information from the ISeriesHost.
 */

public class RSEOpenList implements ICODECommIntegrationConstants
{
    public static final String copyright = "(c) Copyright Example Corporation 2003.";

	/*
     * Fill the LSFIELDStruct for a key view
     */
     public static ADEControlBlock retrieveKeyFieldList(JavaToCOutputStream out, IBMiConnection connection, IQSYSDatabaseFile file, String recordName, boolean apilvl2) throws Exception
     {
         // Stays 0 only on success; each failure path sets a specific ADE_RC code before writing
         // it.
         int status = 0;
         
         LSFIELDStruct lsfield = null;

         {
             // Key entries are used here only for their names; the full field descriptors are
             // matched from the record's field list below.
             IISeriesHostKeyField[] keys = connection.getQSYSObjectSubSystem().listKeyFields(file, recordName);          
             IQSYSDatabaseFileRecordFormat record = file.getRecordFormat(recordName, null);
             if (record == null) {
 		        status =  ADE_RC_RECORD_NOT_FOUND; /* could not find the source file record */
 		        out.writeLong(status);
				IBMiEditPlugin.logInfo("CODECommFunctions.rseOpenList() remote record " + recordName + " in file " + file.getName() + " in library " + file.getLibrary() + " not found");
             	return null;
             }
             // The cache is keyed by library, file and record name. A null host result is not
             // cached, so the next call asks the host again.
             IISeriesHostDatabaseField[] fields = ISeriesFieldCache.getInstance(out).findFieldList(file.getLibrary(), file.getName(), recordName);
             if (fields==null)
             {
             	fields = record.listFields(null);
		         if (fields!=null)
	             	ISeriesFieldCache.getInstance(out).add(fields, file.getLibrary(), file.getName(), recordName);
             }
             
             if (fields==null)
             {
	             status =  ADE_RC_NO_FIELDS; /* no fields in record */
             }
             else
    		 {
            	// get all the field descriptors - the keys only contain the name
            	IISeriesHostDatabaseField[] keysAllInfo = new IISeriesHostDatabaseField[keys.length];
            	// Each key takes the first record field whose name matches, ignoring case, so a
            	// key "CUSTNO" picks up a field named "custno". The keysAllInfo array keeps the
            	// same order as keys.
            	for (int kIdx = 0; kIdx < keys.length; kIdx++)
            	{
               		boolean found = false;
               		for (int fIdx = 0; fIdx < fields.length && !found; fIdx++)
               		{
               			if (keys[kIdx].getName().equalsIgnoreCase(fields[fIdx].getName()))
               			{
               				found = true;
               				keysAllInfo[kIdx] = fields[fIdx];
               			}
               		}
               		// One unmatched key aborts the whole list: ADE_RC_KEY_NOT_FOUND is written and
               		// no partial struct is built.
               		if (!found)
               		{
                   		IBMiEditPlugin.logError("RSEOpenList.retrieveKeyFieldList key field " + keys[kIdx].getName() + " for file " + file.getAbsoluteName() + " not found");
                   		status = ADE_RC_KEY_NOT_FOUND;  
                   		out.writeLong(status);
                   		return null;
               		}
            	}

	            if (apilvl2)
				   lsfield = new LSFIELDStruct2(keysAllInfo, keys);
	            else
            		lsfield = new LSFIELDStruct(keysAllInfo, keys);
             }
         }
         ADEControlBlock cb;
         // lsfield is null here only when the record returned no fields, so the status written is
         // ADE_RC_NO_FIELDS.
         if (lsfield != null)
         {
             cb = new ADEControlBlock(ADE_CB_FIELD_LIST);             
             cb.setLSFIELDStruct(lsfield);
             return cb;
         }
         else
         {
			out.writeLong(status);
			return null;
		 }
     }

    /**
     * Fill the LSFIELDStruct for a record of a file (DSPF, PRTF or database file).
     */
	public static ADEControlBlock retrieveFieldList(JavaToCOutputStream out, IBMiConnection connection, IQSYSFile file, String recordName, boolean apilvl2)
		throws IOException, SystemMessageException, Exception
	{
		int status = 0;
		
		LSFIELDStruct lsfield = null;

		{
			IQSYSFileField fields[];
			IISeriesHostDatabaseField dbfields[];
			IQSYSDatabaseFileRecordFormat record;

			// Printer and display files are resolved through their record list. Every other
			// subtype goes down the database-file branch and is cast to IQSYSDatabaseFile.
			if (file.getSubType().equals("PRTF") || file.getSubType().equals("DSPF"))
			{
				IQSYSFileRecordFormat[] records = ISeriesRecordCache.getInstance(out).findRecordList(file.getLibrary(), file.getName());
				if (records==null)
				{
					records = connection.listRecords(file.getLibrary(), file.getName(), null);
					if (records!=null)
						ISeriesRecordCache.getInstance(out).add(records, file.getLibrary(), file.getName());
				}

				// An empty record array is treated the same as no records. Because it is not null,
				// an empty array from the host is still cached.
				if (records==null || records.length==0)
				{
					status = ADE_RC_RECORD_NOT_FOUND; /* could not find the source file record */
					out.writeLong(status);
					IBMiEditPlugin.logInfo("CODECommFunctions.rseOpenList() remote record " + recordName + " in file " + file.getName() + " in library " + file.getLibrary() + " not found");
					return null;
				}
				IQSYSFileRecordFormat theRecord = null;
				
				// The record is matched by name, ignoring case. The loop stops at the first match.
				for (int i = 0; i < records.length && theRecord==null; i++)
				{
					if (records[i].getName().equalsIgnoreCase(recordName))
					{
						theRecord = records[i];
					}
				}
				if (theRecord==null)
				{
					status = ADE_RC_RECORD_NOT_FOUND; /* could not find the source file record */
					out.writeLong(status);
					IBMiEditPlugin.logInfo("CODECommFunctions.rseOpenList() remote record " + recordName + " in file " + file.getName() + " in library " + file.getLibrary() + " not found");
					return null;
				}
				// The record's own name is passed to the host, not the caller's spelling of it.
				fields = connection.listFields(file.getLibrary(), file.getName(), theRecord.getName(), null);

				// For printer and display files, a null field list becomes an empty array, so the
				// record yields an empty struct instead of the ADE_RC_NO_FIELDS status returned by
				// the database branch below.
				if (fields==null)
					fields = new IQSYSFileField[0];
					
				if (apilvl2)
					lsfield = new LSFIELDStruct2(fields);
				else
					lsfield = new LSFIELDStruct(fields);
			} else
			{
				record = ((IQSYSDatabaseFile)file).getRecordFormat(recordName, null);
				if (record == null) {
					status = ADE_RC_RECORD_NOT_FOUND; /* could not find the source file record */
					out.writeLong(status);
					IBMiEditPlugin.logInfo("CODECommFunctions.rseOpenList() remote record " + recordName + " in file " + file.getName() + " in library " + file.getLibrary() + " not found");
					return null;
				}
				// This uses the same field cache and the same null-not-cached rule as the
				// key-field lookup.
				dbfields = ISeriesFieldCache.getInstance(out).findFieldList(file.getLibrary(), file.getName(), recordName);
				if (dbfields==null)
				{
					dbfields = record.listFields(null);
					if (dbfields!=null)
						ISeriesFieldCache.getInstance(out).add(dbfields, file.getLibrary(), file.getName(), recordName);
				}

				if (dbfields==null)
				{
					status = ADE_RC_NO_FIELDS; /* no fields in record */
					out.writeLong(status);
					return null;
				} else
				{
					if (apilvl2)
						lsfield = new LSFIELDStruct2(dbfields);
					else
						lsfield = new LSFIELDStruct(dbfields);
				}
			}
		}
		ADEControlBlock cb;
		if (lsfield != null)
		{
			cb = new ADEControlBlock(ADE_CB_FIELD_LIST);
			cb.setLSFIELDStruct(lsfield);
			return cb;
		} else
		{
			out.writeLong(status);
			return null;
		}
	}
}
