/*
 * Decodes a list of job names from a reply and exposes them as Java strings. The constructor reads
 * a count; when it is nonzero, it also reads an offset and decodes that many EStdString values one
 * after another from a stream at that offset. getJobNames converts them on each call, and
 * writeEPDC dumps the converted names.
 */
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ERepJobsListGet extends EPDC_Reply
{
    private EStdString[] _jobNames = EMPTYESTDSTRINGS;

    ERepJobsListGet(byte[] replyBuf, DataInputStream replyStream, EPDC_EngineSession session) throws IOException
    {
        super(replyBuf, replyStream, session);
        
        int numberOfJobs = replyStream.readInt();
        
        // A zero count returns before the offset is read, leaving the field at its initial value.
        if (numberOfJobs == 0)
        {
        	return ;
        }
        
        // Rejects a negative count or one above the buffer length before the array is allocated.
        if (numberOfJobs < 0 || numberOfJobs > replyBuf.length)
        {
        	throw new IOException("Invalid number of jobs: " + numberOfJobs);
        }
        
        _jobNames = new EStdString[numberOfJobs];
        
        OffsetDataInputStream offsetDataInputStream = new OffsetDataInputStream(replyBuf, replyStream.readInt());
        
        for (int i = 0; i < numberOfJobs; i++)
        {
        	_jobNames[i] = new EStdString(offsetDataInputStream, session);
        }
    }
    
    public String[] getJobNames()
    {
        // Builds a fresh array on each call; any null element stays null in the result.
        String[] jobNames = new String[_jobNames.length];
        
        for (int i = 0; i < _jobNames.length; i++)
        {
            if (_jobNames[i] != null)
            {
            	jobNames[i] = _jobNames[i].toString();
            }
        }
        
        return jobNames;
    }
    
    public void writeEPDC(DataOutputStream out) throws IOException
    {
    	String[] jobs = getJobNames();
        EPDC_DumpUtils.writeVariable(out, "Num_Jobs", jobs.length);
        EPDC_DumpUtils.beginStructure(out, "Job_Names");
        for (int i = 0; i < jobs.length; ++i)
            EPDC_DumpUtils.writeVariable(out, "Index[" + i + "]", jobs[i]);
        EPDC_DumpUtils.endStructure(out);
    }

    public String getDescription()
    {
        return "Get list of jobs";
    }
}
