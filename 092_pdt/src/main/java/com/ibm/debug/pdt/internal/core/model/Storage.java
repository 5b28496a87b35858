package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.epdc.ECPStorage;
import com.ibm.debug.pdt.internal.epdc.EReqStorageFree;

import org.eclipse.debug.core.DebugEvent;

/**
 * The storage (memory) monitor of a process: a block of bytes at an address, kept up to date by
 * the engine's storage change packets (see EPDCReplyProcessor.processMonStorChg). A process has
 * one at most.
 * 
 * @deprecated engines of EPDC version 310 and above read memory by blocks (EReqStorageGetBlock)
 */
@Deprecated
public class Storage extends DebugModelObject
{
	private ECPStorage fStorage;

	private final DebuggeeProcess fProcess;

	/** The contents as last read; null when they have to be read from the packet again */
	private byte[] fContents;

	Storage(DebuggeeProcess process, ECPStorage storage, DebugEngine debugEngine)
	{
		super(debugEngine);
		fProcess = process;
		fStorage = storage;
	}

	/**
	 * The engine changed the storage.
	 * 
	 * @param storage the change packet
	 * @param fireEvent true to tell the debug views
	 */
	void change(ECPStorage storage, boolean fireEvent)
	{
		boolean changed = storage.isContentsChanged() || storage.isAddressChanged();
		fStorage = storage;
		fContents = null;
		if (changed)
		{
			setChanged();
			if (fireEvent)
			{
				fireChangeEvent(DebugEvent.CONTENT);
			}
		}
	}

	/**
	 * Forgets the contents read so far: the program may have changed them.
	 */
	void clearCache()
	{
		fContents = null;
	}

	public int getId()
	{
		return fStorage.getId();
	}

	public String getAddress()
	{
		return fStorage.getAddress();
	}

	public int getByteCount()
	{
		return fStorage.getByteCount();
	}

	public byte[] getContents()
	{
		if (fContents == null)
		{
			fContents = fStorage.getContents();
		}
		return fContents;
	}

	public DebuggeeProcess getProcess()
	{
		return fProcess;
	}

	/**
	 * Stops monitoring the storage; the engine deletes it in a storage change packet.
	 */
	public void remove() throws EngineRequestException
	{
		getDebugEngine().processRequest(new EReqStorageFree(getId(), getEngineSession()));
	}

	@Override
	public String getLabel()
	{
		String address = getAddress();
		return address == null ? "" : address; //$NON-NLS-1$
	}

	@Override
	protected void doCleanupDetails()
	{
		fContents = null;
	}
}
