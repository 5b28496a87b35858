package com.ibm.debug.pdt.internal.ui.memory;

import com.ibm.debug.pdt.core.PDTDebugUtils;
import com.ibm.debug.pdt.internal.core.IPDTDebugTracer;
import com.ibm.debug.pdt.internal.core.IPDTDebugTracerTarget;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PICLMessages;
import com.ibm.debug.pdt.internal.core.model.Address;
import com.ibm.debug.pdt.internal.core.model.DebugEngine;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.Location;
import com.ibm.debug.pdt.internal.core.model.Memory;
import com.ibm.debug.pdt.internal.core.model.MemoryException;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;

import java.math.BigInteger;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IMemoryBlockExtension;
import org.eclipse.debug.core.model.IMemoryBlockRetrieval;
import org.eclipse.debug.core.model.IMemoryBlockRetrievalExtension;
import org.eclipse.debug.core.model.MemoryByte;

/**
 * Memory Block Retrieval wrapper for PICL target
 * 
 * The base address is retrieved once and cached. When the memory changes (for
 * example on refresh) the base address is reset and fetched again lazily.
 */
public class PICLMemoryBlock extends PlatformObject implements IMemoryBlockExtension
{
	private String fExpression;
	private DebuggeeThread fThreadContext;
	private PDTDebugTarget fDebugTarget;
	private DebuggeeProcess fProcess;
	private Location fLocation;
	private PICLExtendedMemoryBlockRetrieval fMemoryBlockRetrieval;
	private boolean fSupportsStorageModification;
	private boolean fExpressionIsAddress;
	private int fRequestedMemLen = 0;

	private String fPartition;
	private BigInteger fBaseAddress = null;
	/**
	 * The value is -1 until an address has been resolved.
	 */
	private int fAddressSize = -1;
	private boolean fEnabled = true;
	private int fHashCode;


	/**
	 * Constructs a new memory block with the given expression and the given
	 * thread context. The thread context is used for evaluating the
	 * expression that will determine the base address of this memory block
	 */
	public PICLMemoryBlock(String expression, DebuggeeThread threadContext, Location location) throws DebugException
	{
		fExpression = expression;
		fThreadContext = threadContext;
		fDebugTarget = (PDTDebugTarget) threadContext.getDebugTarget();
		fLocation = location;
		fMemoryBlockRetrieval = (PICLExtendedMemoryBlockRetrieval) fDebugTarget.getAdapter(IMemoryBlockRetrieval.class);
		fProcess = (DebuggeeProcess) fDebugTarget.getProcess();

		// This resolves and caches the base address. A null result means the expression could not
		// be turned into an address, and construction fails.
		getBigBaseAddress();
		if (fBaseAddress == null)
		{
			Status status = new Status(IStatus.ERROR, PICLDebugPlugin.getPluginID(), 5012,
					PICLMessages.picl_memory_error_unable_convert_to_address, null);
			throw new DebugException(status);
		}

		// This must run after the null check above, because isExpressionAddress compares against
		// fBaseAddress.
		fExpressionIsAddress = isExpressionAddress();
		fSupportsStorageModification = true;
	}

	private boolean isExpressionAddress()
	{
		if (fExpression != null && PDTCoreUtils.isAddress(fExpression))
		{
			if (fExpression.startsWith("0x") || fExpression.startsWith("0X"))
			{
				// True only when the expression is a hexadecimal literal, with or without 0x, that
				// equals the resolved base. For example, "0x1A2B" or "1a2b" matches base 0x1A2B.
				// memoryChanged then never rebases the block.
				return fBaseAddress.equals(new BigInteger(fExpression.substring(2), 16));
			}
			else
			{
				return fBaseAddress.equals(new BigInteger(fExpression, 16));
			}
		}
		return false;
	}

	/**
	 * Expression, thread and location stay null, so getAddressFromExpression always returns null
	 * for this block. equals also treats it as unequal to every block.
	 */
	PICLMemoryBlock(PDTDebugTarget debugTarget)
	{
		fDebugTarget = debugTarget;
		fProcess = (DebuggeeProcess) fDebugTarget.getProcess();
	}

	/**
	 * @return The thread context for this memory block.
	 */
	public DebuggeeThread getThreadContext()
	{
		return fThreadContext;
	}

	public Location getLocation()
	{
		return fLocation;
	}

	/**
	 * @return The base address for this memory block or <code>null</code>
	 */
	public BigInteger getBigBaseAddress() throws DebugException
	{
		if (fBaseAddress != null)
		{
			return fBaseAddress;
		}

		Address value;
		try
		{
			value = getAddressFromExpression();
		}
		catch (MemoryException e)
		{
			throw new DebugException(new Status(IStatus.ERROR, PICLDebugPlugin.getPluginID(), 5012, e
					.getMessage(), null));
		}

		// A null result is not cached, so the next call tries the expression again.
		if (value == null)
		{
			return null;
		}

		try
		{
			// The engine returns the address as hexadecimal text without a prefix, for example
			// "7F00" gives 32512.
			fBaseAddress = new BigInteger(value.getAddress(), 16);
		}
		catch (NumberFormatException e)
		{
			// the returned address is not a hexadecimal number
			return null;
		}

		return fBaseAddress;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.debug.core.model.IMemoryBlockExtension#getAddressSize()
	 */
	@Override
	public int getAddressSize()
	{
		return fAddressSize;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.debug.core.model.IMemoryBlockExtension#supportBaseAddressModification()
	 */
	public boolean supportBaseAddressModification()
	{
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.debug.core.model.IMemoryBlockExtension#setBaseAddress(java.math.BigInteger)
	 */
	public void setBaseAddress(BigInteger address) throws DebugException
	{
		fBaseAddress = address;
	}

	/*
	 * Retrieves bytes starting at the given offset from the base address.
	 */
	public MemoryByte[] getBytesFromOffset(long offset, long length) throws DebugException
	{
		if (fBaseAddress == null)
		{
			Status status = new Status(IStatus.ERROR, PICLDebugPlugin.getPluginID(), 5012,
					PICLMessages.picl_memory_error_base_address_not_set, null);
			throw new DebugException(status);
		}

		// Lengths above Integer.MAX_VALUE are rejected because the request is later cast to int.
		if (length > Integer.MAX_VALUE)
		{
			Status status = new Status(IStatus.ERROR, PICLDebugPlugin.getPluginID(), 5012,
					PICLMessages.picl_memory_error_length_request_not_supported, null);
			throw new DebugException(status);
		}
		
		// The offset is added to the cached base address, for example base 0x1000 plus offset 16
		// gives 0x1010.
		BigInteger newAddr = fBaseAddress.add(BigInteger.valueOf(offset));
		return getBytesFromAddress(newAddr, length);
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.debug.core.model.IMemoryBlock#enable()
	 */
	public void enable()
	{
		fEnabled = true;
		// Clearing the base address makes the next access evaluate the expression again.
		fBaseAddress = null;		// Rebase memory
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.debug.core.model.IMemoryBlock#disable()
	 */
	public void disable()
	{
		fEnabled = false;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.debug.core.model.IMemoryBlock#isEnabled()
	 */
	public boolean isEnabled()
	{
		return fEnabled;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.debug.core.model.IMemoryBlock#delete()
	 */
	public void delete()
	{
		if (fMemoryBlockRetrieval != null)
		{
			fMemoryBlockRetrieval.removeMemoryBlock(this);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.debug.core.model.IMemoryBlock#getMemoryBlockRetrieval()
	 */
	public IMemoryBlockRetrieval getMemoryBlockRetrieval()
	{
		return fMemoryBlockRetrieval;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.debug.core.model.IMemoryBlock#getStartAddress()
	 */
	public long getStartAddress()
	{
		// longValue keeps only the low 64 bits of the address. Any failure to resolve the address
		// is reported as 0.
		if (fBaseAddress != null)
		{
			return fBaseAddress.longValue();
		}

		try
		{
			fBaseAddress = getBigBaseAddress();
			if (fBaseAddress == null)
			{
				return 0;
			}
			return fBaseAddress.longValue();
		}
		catch (DebugException e)
		{
			return 0;
		}
	}


	/*
	 * (non-Javadoc)
	 * @see org.eclipse.debug.core.model.IMemoryBlock#getLength()
	 */
	public long getLength()
	{
		return fRequestedMemLen;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.debug.core.model.IMemoryBlock#getBytes()
	 */
	public byte[] getBytes() throws DebugException
	{
		// Unlike getStartAddress, this does not resolve the base address lazily. It returns null
		// until the base address is known.
		if (fBaseAddress == null)
		{
			return null;
		}
		MemoryByte[] memory = getBytesFromAddress(fBaseAddress, fRequestedMemLen);
		byte[] mem = new byte[fRequestedMemLen];
		for (int i = 0; i < fRequestedMemLen; i++)
		{
			mem[i] = memory[i].getValue();
		}

		return mem;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.debug.core.model.IMemoryBlock#supportsValueModification()
	 */
	public boolean supportsValueModification()
	{
		return fSupportsStorageModification;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.debug.core.model.IMemoryBlock#setValue(long, byte[])
	 */
	public void setValue(long offset, byte[] bytes) throws DebugException
	{
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.debug.core.model.IDebugElement#getModelIdentifier()
	 */
	@Override
	public String getModelIdentifier()
	{
		return fDebugTarget.getModelIdentifier();
	}

	public IDebugTarget getDebugTarget()
	{
		return fDebugTarget;
	}

	public ILaunch getLaunch()
	{
		return fDebugTarget.getLaunch();
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Object getAdapter(Class adapter)
	{
		if (adapter == IMemoryBlockRetrieval.class || adapter == IMemoryBlockRetrievalExtension.class)
			return fMemoryBlockRetrieval;
		if (adapter == ITextRenderingRepAdvisor.class)
		{
			// Delegate to the debug engine of the target...
			final DebugEngine engine = fDebugTarget.getDebugEngine();
			return new ITextRenderingRepAdvisor()
			{
				@Override
				public int getDefaultRepresentation()
				{
					return engine.getDefaultMemoryRep();
				}

				@Override
				public void setDefaultRepresentation(int representation)
				{
					// This changes the engine-wide default, so it affects every memory block on
					// this engine.
					engine.setDefaultMemoryRep(representation);
				}
			};
		}
		return super.getAdapter(adapter);
	}

	private Address getAddressFromExpression() throws MemoryException
	{
		// if there is no context or the target has terminated, return null
		if (fThreadContext == null || fDebugTarget == null || fLocation == null || fDebugTarget.isTerminated())
		{
			return null;
		}

		Address address = null;
		if (fDebugTarget.supportsEnhancedStorage())
		{
			address = fProcess.convertToAddress(fExpression, fLocation, fThreadContext);
			// The partition is remembered here because later reads and writes must be prefixed
			// with it.
			fPartition = address.getPartition();
		}
		else
		{
			// use the debugger to convert this expression, ex &variable, to an
			// address
			Memory mem = fProcess.getMemory(fExpression, 16, fLocation, fThreadContext, 0);
			if (mem != null)
			{
				address = new Address(mem.getBaseAddress(), mem.getAddressSize());
			}
		}

		if (address != null)
		{
			fAddressSize = address.getAddressSize();
		}

		return address;
	}


	public void setMemLength(long length)
	{
		// The length is truncated to int.
		this.fRequestedMemLen = (int) length;
	}

	public void setLocation(Location loc)
	{
		// update location only,
		fLocation = loc;
	}


	/**
	 * Resets the base address so that it is fetched again, unless the
	 * expression is a fixed address, and optionally fires a change event.
	 */
	public void memoryChanged(boolean fireEvent)
	{
		// an expression that is a plain address can not change its value.
		if (fExpressionIsAddress)
		{
			return;
		}
		// following resets fBaseAddress to null
		// it will be fetched lazily later on
		fBaseAddress = null;

		if (fireEvent)
		{
			fireChangedEvent();
		}

	}

	private void fireChangedEvent()
	{
		DebugEvent evnt = new DebugEvent(this, DebugEvent.CHANGE, DebugEvent.CONTENT);
		DebugPlugin.getDefault().fireDebugEventSet(new DebugEvent[] { evnt });
	}

    
    public boolean isMemoryChangesManaged()
    {
        return false;
    }

	@Override
	public boolean equals(Object obj)
	{
		if (obj instanceof PICLMemoryBlock)
		{
			PICLMemoryBlock mem = (PICLMemoryBlock) obj;
			try
			{
				// Equality uses only the expression, location and thread, not the base address.
				// Any exception, such as from a null field, makes the blocks unequal.
				if (!(mem.getExpression().equals(fExpression) && mem.getLocation().equals(fLocation) && mem.getThreadContext()
						.equals(fThreadContext)))
				{
					return false;
				}
			}
			catch (Exception e)
			{
				return false;
			}
			return true;
		}

		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode()
	{
		// Zero means not yet computed. The hash combines the same three fields that equals
		// compares.
		if (fHashCode == 0)
		{
			fHashCode = 17;
			fHashCode = 37 * fHashCode + (fExpression == null ? 0 : fExpression.hashCode());
			fHashCode = 37 * fHashCode + (fLocation == null ? 0 : fLocation.hashCode());
			fHashCode = 37 * fHashCode + (fThreadContext == null ? 0 : fThreadContext.hashCode());
		}

		return fHashCode;
	}
	
	
	public String getExpression()
	{
		return fExpression;
	}

	@Override
	public BigInteger getMemoryBlockStartAddress() throws DebugException
	{
		return null;
	}

	@Override
	public BigInteger getMemoryBlockEndAddress() throws DebugException
	{
		return null;
	}

	@Override
	public BigInteger getBigLength() throws DebugException
	{
		return null;
	}

	@Override
	public int getAddressableSize() throws DebugException
	{
		// One addressable unit is one byte, so unit counts are byte counts.
		return 1;
	}

	@Override
	public boolean supportsChangeManagement()
	{
		return false;
	}

	@Override
	public MemoryByte[] getBytesFromOffset(BigInteger unitOffset, long addressableUnits) throws DebugException
	{
		return null;
	}

	@Override
	public MemoryByte[] getBytesFromAddress(BigInteger address, long units) throws DebugException
	{
		
		if (units > Integer.MAX_VALUE)
		{
			Status status = new Status(IStatus.ERROR, PICLDebugPlugin.getPluginID(), 5012,
					PICLMessages.picl_memory_error_length_request_not_supported, null);
			throw new DebugException(status);
		}
		
		if (address == null)
		{
			Status status = new Status(IStatus.ERROR, PICLDebugPlugin.getPluginID(), 5012,
					PICLMessages.picl_memory_error_invalid_address, null);
			throw new DebugException(status);
		}

		if (fDebugTarget.supportsEnhancedStorage())
		{
			// address expression in hexadecimal without prefix
			String addr = address.toString(16);
			
			if (PDTDebugUtils.isDebugToolEngine(fDebugTarget))
			{
				// let the engine resolve the address first
				try
				{
					// The debug tool engine resolves the address itself first. If that fails, the
					// read goes ahead with the unresolved text.
					Address addrPartition = fProcess.convertToAddress(addr, fLocation, fThreadContext);
					addr = addrPartition.getAddress();
				}
				catch (MemoryException e)
				{
					// continue with the unresolved address
				}
			}

			try
			{
				if(fPartition != null)
				{
					// The partition from the last enhanced-storage conversion must prefix every
					// read and write address as partition:hex.
					addr = fPartition + ':' + addr;
				}

				Memory mem = fProcess.getMemory(addr, (int)units);
				return mem.getMemory();
			}
			catch (MemoryException e)
			{
				throw new DebugException(new Status(IStatus.ERROR, PICLDebugPlugin.getPluginID(), 5012, e
					.getMessage(), e));
			}
   
		}
		else
		{
			// issue a different query depending on which engine
			String addr;
			int offset;
			if (PDTDebugUtils.isiSeriesEngine(fDebugTarget))
			{
				// iSeries Engine
				// get memory from the original expression starting at an offset
				offset = (address.subtract(fBaseAddress)).intValue();
				addr = fExpression;
			}
			else
			{
				// System Z Engine
			    // get memory from this address by putting 0x in front of it
				offset = 0;
				// Other engines take an absolute hexadecimal address with a 0x prefix, so the
				// offset stays zero.
				addr = "0x" + address.toString(16);
			}

			Memory mem;
			try
			{
				mem = fProcess.getMemory(addr, (int)units, fLocation, fThreadContext, offset);
			}
			catch (MemoryException e)
			{
				throw new DebugException(new Status(IStatus.ERROR, PICLDebugPlugin.getPluginID(), 5012, e
						.getMessage(), e));
			}
			
			if (mem == null)
			{
				throw new DebugException(new Status(IStatus.ERROR, PICLDebugPlugin.getPluginID(), 5012,
						PICLMessages.picl_memory_error_unable_to_retrieve_memory, null));
			}

			return mem.getMemory();
		}

	}


	/* (non-Javadoc)
	 * @see org.eclipse.debug.core.model.IMemoryBlockExtension#setValue(java.math.BigInteger, byte[])
	 */
	@Override
	public void setValue(BigInteger offset, byte[] bytes) throws DebugException
	{
		BigInteger tmpAddr = fBaseAddress.add(offset);
		String writeAddress = tmpAddr.toString(16);
		
		// modify memory  
		// keep trace file table up to date
		try
		{
			// A tracing failure is only logged, so the write still happens.
			IPDTDebugTracer tracerClass = ((IPDTDebugTracerTarget) fDebugTarget).getDebugTracer();
			if (tracerClass != null)
			{
				String[] extraInfo = {getExpression(), writeAddress};
				tracerClass.traceUserAction(bytes, (short) 3, extraInfo);
			}
		}
		catch (Exception e)
		{
			PICLUtils.logError(e);
		}
		
		if (fDebugTarget.supportsEnhancedStorage())
		{
			try
			{
				if(fPartition != null)
				{
					writeAddress = fPartition + ':' + writeAddress;
				}
				
				fProcess.putMemory(writeAddress, bytes);
			}
			catch (MemoryException ex)
			{
				Status status = new Status(IStatus.ERROR, PICLDebugPlugin.getPluginID(), 5012, ex.getMessage(),
						ex);
				throw new DebugException(status);
			}
		}
		else
		{
			Memory memToWrite = new Memory(bytes);
			try
			{
				
				fProcess.putMemory(writeAddress, memToWrite, getExpression());
			}
			catch (MemoryException ex)
			{
				Status status = new Status(IStatus.ERROR, PICLDebugPlugin.getPluginID(), 5012, ex.getMessage(),
						null);
				throw new DebugException(status);
			}
		}

		// This is reached only when the write succeeded, because each failure above throws first.
		fireChangedEvent();
	}


	/* (non-Javadoc)
	 * @see org.eclipse.debug.core.model.IMemoryBlockExtension#connect(java.lang.Object)
	 */
	@Override
	public void connect(Object client)
	{
	}

	/* (non-Javadoc)
	 * @see org.eclipse.debug.core.model.IMemoryBlockExtension#disconnect(java.lang.Object)
	 */
	@Override
	public void disconnect(Object client)
	{
	}

	/* (non-Javadoc)
	 * @see org.eclipse.debug.core.model.IMemoryBlockExtension#getConnections()
	 */
	@Override
	public Object[] getConnections()
	{
		return new Object[0];
	}

	public void dispose() throws DebugException
	{
		// This removes the block from its retrieval object.
		delete(); 
	}


}
