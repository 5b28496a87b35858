/*
 * Resolves a debugger expression, evaluated in a given thread and location, to a base address and
 * then reads and writes memory at that address through the debuggee process. The main constructor
 * resolves the address through getBigBaseAddress and getAddressFromExpression, which caches the
 * base address, the partition and the address size. Reads go from getBytesFromOffset to
 * getBytesFromAddress, which builds an engine-specific address string for the process. enable and
 * memoryChanged clear the cached address so that the next getStartAddress or getBigBaseAddress
 * evaluates the expression again. setValue notifies tracers, writes through the process and fires
 * a change event.
 */
package com.ibm.debug.pdt.internal.ui.memory;

import com.ibm.debug.memoryoffset.OffsetMemoryBlockContentAdapter;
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
import org.eclipse.debug.internal.ui.viewers.provisional.IAsynchronousContentAdapter;

/**
 * Set of initial assumptions
 *
 *      1. Is always associated with a DebuggeeThread
 *      2. Is associated with a process
 *      3. Is associated with a location
 *
 *  Memory blocks for the iSeries and AIX Partition debugger
 *  Memory expression can be a global, local variable, or any
 *  expression that results in an address.
 */

public class PICLMemoryBlock extends PlatformObject implements IMemoryBlockExtension
{
	/**
	 * One instance is shared by every block and handed out by getAdapter for
	 * IAsynchronousContentAdapter.
	 */
	private static final IAsynchronousContentAdapter CONTENT_ADAPTER = new OffsetMemoryBlockContentAdapter();
	//
	// Memory block attributes
	private String fExpression;
	/**
	 * Thread, location and expression are set only by the public constructor; without them
	 * getAddressFromExpression returns null.
	 */
	private DebuggeeThread fThreadContext;
	private PDTDebugTarget fDebugTarget;
	private DebuggeeProcess fProcess;
	private Location fLocation;
    /**
     * Found by adapting the debug target. getAdapter returns it for both retrieval interfaces, and
     * delete unregisters this block from it.
     */
    private PICLExtendedMemoryBlockRetrieval fMemoryBlockRetrieval;

	//
	// Other
	private int fRequestedMemLen = 0;
    /**
     * Set only on enhanced-storage targets. Reads and writes then send the address as partition +
     * ":" + hex.
     */
    private String fPartition;
    /**
     * Cached resolved address, where null means unresolved; enable and memoryChanged reset it to
     * force a fresh evaluation.
     */
    private BigInteger fBaseAddress = null;
	/**
	 * Stays -1 until an expression has been resolved.
	 */
	private int fAddressSize = -1;
	private boolean fEnabled = true;
	/**
	 * Cached by hashCode on its first call; a value of 0 means it has not been computed yet.
	 */
	private int fHashCode;
	private boolean fSupportsStorageModification;
    /**
     * True when the expression literally names the resolved address; memoryChanged then keeps the
     * cached address.
     */
    private boolean fExpressionIsAddress;
	
	//
	public PICLMemoryBlock()
	{

	}


	/**
	 *	Memory block constructor.
	 *  Throws an exception if the expression cannot be converted to an address.
	 */
	public PICLMemoryBlock(String expression, DebuggeeThread threadContext, Location location) throws DebugException
	{
		fExpression = expression;
		fThreadContext = threadContext;
		// The target must be assigned first, because the retrieval and the process are both
		// obtained from it.
		fDebugTarget = (PDTDebugTarget)threadContext.getDebugTarget();
		fLocation = location;
        fMemoryBlockRetrieval = (PICLExtendedMemoryBlockRetrieval)fDebugTarget.getAdapter(IMemoryBlockRetrieval.class);
		fProcess = (DebuggeeProcess)fDebugTarget.getProcess();

		// The return value is not needed because the call caches into fBaseAddress. Null there
		// means the expression could not be resolved or the engine's address string was not valid
		// hex.
		getBigBaseAddress();
		if (fBaseAddress == null)
		{
			Status status = new Status(IStatus.ERROR, PICLDebugPlugin.getPluginID(), 
										5012,
										PICLMessages.picl_memory_error_unable_convert_to_address, null);
			throw new DebugException(status);		
		}
		
		// This must run after the base address is set, because isExpressionAddress dereferences
		// fBaseAddress.
		fExpressionIsAddress = isExpressionAddress();
		fSupportsStorageModification = true;
       
	}

	protected final void finalize()
	{
	}
	
	/**
	 * Parses the expression as hex, with or without a 0x or 0X prefix, and compares it with the
	 * resolved base. For example, "0x1F00" becomes 7936, which matches a base of 7936.
	 */
	private boolean isExpressionAddress()
	{
		if (fExpression != null && PDTCoreUtils.isAddress(fExpression))
		{
			if (fExpression.startsWith("0x") || fExpression.startsWith("0X")) 
			{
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
	 * Leaves the expression, thread and location null, so such a block never resolves an address
	 * and never equals another block.
	 */
	PICLMemoryBlock(PDTDebugTarget debugTarget)
	{
		fDebugTarget = debugTarget;
		fProcess = (DebuggeeProcess)fDebugTarget.getProcess();
	}
	
	public DebuggeeThread getThreadContext()
	{
		return fThreadContext;
	}

	public Location getLocation()
	{
		return fLocation;
	}


	/**
	 * @see org.eclipse.debug.core.model.IMemoryBlockExtension#getBigBaseAddress()
	 */
	public BigInteger getBigBaseAddress() throws DebugException
	{
		// An already resolved or explicitly set address is returned without asking the engine.
		if (fBaseAddress != null)
			return fBaseAddress;
		
		Address value;
		try
		{
			value = getAddressFromExpression();
		}
		catch (MemoryException e)
		{
			throw new DebugException(new Status(IStatus.ERROR, PICLDebugPlugin.getPluginID(), 
								5012, e.getMessage(), null));
		}
		
		// Null is returned when context is missing, the target is terminated or the non-enhanced
		// lookup found no memory.
		if (value == null)
			return null;
		
		try
		{
			// The engine address is parsed as plain hex, so "7F00" gives 32512. A string with a 0x
			// prefix throws NumberFormatException and gives null.
			fBaseAddress = new BigInteger(value.getAddress(), 16);
		}
		catch (NumberFormatException nfe)
		{
			// Nothing is cached on failure, so a later call tries again.
			return null;
		}
		
		return fBaseAddress;
	}


	/**
	 * @see org.eclipse.debug.core.model.IMemoryBlockExtension#getAddressSize()
	 */
	public int getAddressSize()
	{
		return fAddressSize;
	}


	/**
	 * @see org.eclipse.debug.core.model.IMemoryBlockExtension#supportBaseAddressModification()
	 */
	@Override
	public boolean supportBaseAddressModification()
	{
		return true;
	}


	/**
	 * @see org.eclipse.debug.core.model.IMemoryBlockExtension#setBaseAddress(BigInteger)
	 */
	@Override
	public void setBaseAddress(BigInteger address) throws DebugException
	{
		fBaseAddress = address;
	}


	/**
	 * Adds a byte offset to the base address. With a base of 0x1000 and an offset of 16, it reads
	 * from 0x1010. It fails instead of resolving lazily when the base is unset.
	 */
	public MemoryByte[] getBytesFromOffset(long offset, long length) throws DebugException
	{
		if (fBaseAddress == null)
		{
			Status status = new Status(IStatus.ERROR, PICLDebugPlugin.getPluginID(), 
										5012, 
										PICLMessages.picl_memory_error_base_address_not_set, null);
			throw new DebugException(status);	
		}
		
		// This is checked again in getBytesFromAddress; lengths are cast to int further down.
		if (length > Integer.MAX_VALUE)
		{
			Status status = new Status(IStatus.ERROR, PICLDebugPlugin.getPluginID(), 
										5012, 
										PICLMessages.picl_memory_error_length_request_not_supported, null);
			throw new DebugException(status);						
		}

		BigInteger newAddr = fBaseAddress.add(BigInteger.valueOf(offset));
		return getBytesFromAddress(newAddr, length);
	}


	public void enable()
	{
		// Lazy retrieval so just enable the block
		fEnabled = true;
		// Until getStartAddress or getBigBaseAddress runs again, getBytesFromOffset throws and
		// getBytes returns null.
		fBaseAddress = null; // Force retrieval of the address
	}


	public void disable()
	{
		// Lazy retrieval so just disable the block
		fEnabled = false;
	}


	public boolean isEnabled()
	{
		return fEnabled;
	}


	/**
	 * @see org.eclipse.debug.core.model.IMemoryBlockExtension#dispose()
	 */
	public void dispose() throws DebugException
	{
		delete();
	}
	
	public void delete()
	{
        // This is null for blocks made by the package-private constructor, so delete then does
        // nothing.
        if (fMemoryBlockRetrieval != null)
        {
            fMemoryBlockRetrieval.removeMemoryBlock(this);
        }
	}
	
	
	/**
	 * @see org.eclipse.debug.core.model.IMemoryBlockExtension#getMemoryBlockRetrieval()
	 */
	public IMemoryBlockRetrieval getMemoryBlockRetrieval()
	{
		return fMemoryBlockRetrieval;
	}


	/**
	 * @see org.eclipse.debug.core.model.IMemoryBlock#getStartAddress()
	 */
	public long getStartAddress()
	{
		if (fBaseAddress != null)
			return fBaseAddress.longValue();
		
		// Retrieve the address lazily
		try
		{
			// Both failure and an unresolved address are reported as 0 rather than thrown.
			fBaseAddress = getBigBaseAddress();
			if (fBaseAddress == null)
				return 0;
			
			return fBaseAddress.longValue();
		}
		catch (DebugException e)
		{
			return 0;
		}
	}


	/**
	 * @see org.eclipse.debug.core.model.IMemoryBlock#getLength()
	 */
	public long getLength()
	{
		// This is 0 until setMemLength is called.
		return fRequestedMemLen;
	}


	/**
	 * @see org.eclipse.debug.core.model.IMemoryBlock#getBytes()
	 */
	public byte[] getBytes() throws DebugException
	{
		// An unresolved block yields null here instead of an exception.
		if (fBaseAddress == null)
			return null;

	    MemoryByte[] memory = getBytesFromAddress(fBaseAddress, fRequestedMemLen);
		// Relies on the engine returning at least fRequestedMemLen entries; only that many values
		// are copied.
		byte[] mem = new byte[fRequestedMemLen];
		for (int i = 0; i < fRequestedMemLen; i++)
		{
			mem[i] = memory[i].getValue();
		}
		
		return mem;
	}


	/**
	 * @see org.eclipse.debug.core.model.IMemoryBlock#supportsValueModification()
	 */
	public boolean supportsValueModification()
	{
		return fSupportsStorageModification;
	}


	/**
	 * @see org.eclipse.debug.core.model.IMemoryBlock#setValue(long, byte[])
	 */
	public void setValue(long offset, byte[] bytes) throws DebugException
	{

	}

	/**
	 * @see org.eclipse.debug.core.model.IDebugElement#getModelIdentifier()
	 */
	public String getModelIdentifier()
	{
		return fDebugTarget.getModelIdentifier();
	}

	/**
	 * @see org.eclipse.debug.core.model.IDebugElement#getDebugTarget()
	 */
	public IDebugTarget getDebugTarget()
	{
		return fDebugTarget;
	}

	/**
	 * @see org.eclipse.debug.core.model.IDebugElement#getLaunch()
	 */
	public ILaunch getLaunch()
	{
		return fDebugTarget.getLaunch();
	}
	
	/**
	 * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
	 */
	@SuppressWarnings("rawtypes")
	public Object getAdapter(Class adapter)
	{
		// Both retrieval interfaces are served by the same retrieval object.
		if (adapter == IMemoryBlockRetrieval.class || adapter == IMemoryBlockRetrievalExtension.class)
		{
			return fMemoryBlockRetrieval;
		}
		else if (adapter == ITextRenderingRepAdvisor.class)
		{
			// Each call builds a new advisor, but all of them read and write the same default
			// representation held by the target's engine.
			final DebugEngine engine = fDebugTarget.getDebugEngine();
			return new ITextRenderingRepAdvisor() {
				@Override
				public int getDefaultRepresentation()
				{
					return engine.getDefaultMemoryRep();
				}
				
				@Override
				public void setDefaultRepresentation(int representation)
				{
					engine.setDefaultMemoryRep(representation);
				}
			};
		}
		else if (adapter == IAsynchronousContentAdapter.class)
		{
			// Its lines are labelled as offsets in an offset rendering's offset mode (041)
			return CONTENT_ADAPTER;
		}
		
		// Any other adapter type is resolved by PlatformObject through the platform adapter
		// manager.
		return super.getAdapter(adapter);
	}	


    /**
	 * Converts the memory block expression into an address.
	 * The expression possibly gets evaluated by the engine if it is not an address.
	 */			
	private Address getAddressFromExpression() throws MemoryException
	{
		// Any missing context or a terminated target gives null, which getBigBaseAddress passes on
		// as an unresolved base.
		if (fThreadContext == null || fDebugTarget == null || fLocation == null || fDebugTarget.isTerminated())
			return null;
		
		Address address = null;
		
		if (fDebugTarget.supportsEnhancedStorage())
		{
			// Enhanced targets convert the expression directly and record the partition that later
			// reads and writes prefix.
			address = fProcess.convertToAddress(fExpression, fLocation, fThreadContext);
            fPartition = address.getPartition();
		}
		else
		{
			// Other targets read 16 units at the expression with offset 0, only to learn its base
			// address and address size.
			Memory mem = fProcess.getMemory(fExpression, 16, fLocation, fThreadContext, 0);
			if (mem != null)
				address = new Address(mem.getBaseAddress(), mem.getAddressSize());
		}
		
		if (address != null)
			fAddressSize = address.getAddressSize();
		
		return address;
	}


	/**
	 * Set the length for the memory block.	
	 * 
	 * @param length Number of "units" long for the memory block. "units" is the size of addressable 
	 * locations within the memory underlying the model on which memory blocks are created. For PDT, 1 "unit" == 1 byte
	 */
	public void setMemLength(long length)
	{
		// The narrowing cast keeps the low 32 bits, so 2^32 + 5 becomes 5.
		fRequestedMemLen = (int) length;
	}


	public void setLocation(Location loc)
	{
		fLocation = loc;
	}

	
	/**
	 * Address literals keep their cached base because re-evaluating them gives the same value.
	 * Other expressions are cleared so the next lookup re-evaluates them.
	 */
	public void memoryChanged(boolean fireEvent)
	{
		if (fExpressionIsAddress)
		{
			return;
		}
		
    	fBaseAddress = null;
    	if (fireEvent)
    	    fireChangedEvent();

    }
	
	private void fireChangedEvent()
	{
    	// A CHANGE event with CONTENT detail whose source is this block.
    	DebugEvent evnt = new DebugEvent(this, DebugEvent.CHANGE, DebugEvent.CONTENT);
    	DebugPlugin.getDefault().fireDebugEventSet(new DebugEvent[]{evnt});
	}
	
    
    public boolean isMemoryChangesManaged()
    {
		// This agrees with supportsChangeManagement returning false.
		return false;
    }

    
    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj)
    {
        if (!(obj instanceof PICLMemoryBlock))
            return false;
        PICLMemoryBlock mem = (PICLMemoryBlock) obj;
        // A null expression, location or thread on the other block throws here, and the catch
        // turns that into false. So a block lacking these never equals any block, including
        // itself.
        try
        {   
            if (!mem.getExpression().equals(fExpression) ||
                !mem.getLocation().equals(fLocation) ||
                !mem.getThreadContext().equals(fThreadContext))
            	return false;
            
            return true;
            
        }
        catch (Exception e)
        {
            return false;
        }
    }
    
    /**
     * @see java.lang.Object#hashCode()
     */
    public int hashCode()
    {
        // Uses the same three fields as equals, folded with 17 and 37. A result of exactly 0 is
        // recomputed on every call.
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
    

	/**
	 * @see org.eclipse.debug.core.model.IMemoryBlockExtension#getMemoryBlockStartAddress()
	 */
	@Override
	public BigInteger getMemoryBlockStartAddress() throws DebugException
	{
		// No start bound is reported by this block.
		return null;
	}


	/**
	 * @see org.eclipse.debug.core.model.IMemoryBlockExtension#getMemoryBlockEndAddress()
	 */
	@Override
	public BigInteger getMemoryBlockEndAddress() throws DebugException
	{
		// No end bound is reported by this block.
		return null;
	}


	/**
	 * @see org.eclipse.debug.core.model.IMemoryBlockExtension#getAddressableSize()
	 */
	@Override
	public int getAddressableSize() throws DebugException
	{
		// One byte per addressable unit, so units, bytes and offsets are interchangeable
		// throughout this class.
		return 1;
	}


	/**
	 * @see org.eclipse.debug.core.model.IMemoryBlockExtension#getBigLength()
	 */
	@Override
	public BigInteger getBigLength() throws DebugException
	{
		// The length is available only as an int through getLength.
		return null;
	}

	/**
	 * @see org.eclipse.debug.core.model.IMemoryBlockExtension#supportsChangeManagement()
	 */
	@Override
	public boolean supportsChangeManagement()
	{
		return false;
	}


	/**
	 * @see org.eclipse.debug.core.model.IMemoryBlockExtension#getBytesFromOffset(java.math.BigInteger, long)
	 */
	@Override
	public MemoryByte[] getBytesFromOffset(BigInteger unitOffset, long addressableUnits) throws DebugException
	{
		// Only the long-offset overload above reads memory.
		return null;
	}


	/**
	 * @see org.eclipse.debug.core.model.IMemoryBlockExtension#getBytesFromAddress(java.math.BigInteger, long)
	 */
	@Override
	public MemoryByte[] getBytesFromAddress(BigInteger address, long units) throws DebugException
	{
		// This guard makes the later (int) casts of units lossless.
		if (units > Integer.MAX_VALUE)
		{
			Status status = new Status(IStatus.ERROR, PICLDebugPlugin.getPluginID(), 
										5012, 
										PICLMessages.picl_memory_error_length_request_not_supported, null);
			throw new DebugException(status);						
		}
		
		if (address == null)
		{
			Status status = new Status(IStatus.ERROR, PICLDebugPlugin.getPluginID(), 
										5012, 
										PICLMessages.picl_memory_error_invalid_address, null);
			throw new DebugException(status);								
		}
		
		int memOffset = 0;
		String addr;
		
		// The address string takes one of three forms: enhanced storage, the isiSeriesEngine
		// check, or a plain 0x-prefixed hex string.
		if (fDebugTarget.supportsEnhancedStorage())
		{
			// Plain hex with no prefix, so 4096 becomes "1000".
			addr = address.toString(16);
            // For engines where isDebugToolEngine is true, the hex is passed through
            // convertToAddress. If that fails, the raw hex is used.
            if (PDTDebugUtils.isDebugToolEngine(fDebugTarget))
            {
                try
                {
                    addr = fProcess.convertToAddress(addr, fLocation, fThreadContext).getAddress();
                }
                catch (MemoryException e)
                {
                    // Keep the unconverted address
                }
            }
			try
			{
                // The partition recorded when the expression was resolved scopes the read.
                if (fPartition != null)
                    addr = fPartition + ":" + addr;

                Memory mem = fProcess.getMemory(addr, (int) units);
	            return mem.getMemory();
			}
			catch (MemoryException e)
			{
				Status status = new Status(IStatus.ERROR, PICLDebugPlugin.getPluginID(), 
											5012, e.getMessage(), e);
				throw new DebugException(status);
			}
		}
		else if (PDTDebugUtils.isiSeriesEngine(fDebugTarget))
		{
			// This read is relative to the expression rather than to an absolute address. With a
			// base of 0x1000 and an address of 0x1010, it reads at expression offset 16.
			memOffset = address.subtract(fBaseAddress).intValue();
			addr = fExpression;
		}
		else
		{
			// Other engines receive an absolute address with a 0x prefix.
			addr = "0x" + address.toString(16); //$NON-NLS-1$
		}
		
		Memory mem;
		try
		{
			// memOffset is non-zero only in the isiSeriesEngine branch.
			mem = fProcess.getMemory(addr, (int) units, fLocation, fThreadContext, memOffset);
		}
		catch (MemoryException e)
		{
			Status status = new Status(IStatus.ERROR, PICLDebugPlugin.getPluginID(), 
										5012, e.getMessage(), e);
			throw new DebugException(status);
		}

		// A null result from the engine is turned into an error rather than returned.
		if (mem == null)
		{
			Status status = new Status(IStatus.ERROR, PICLDebugPlugin.getPluginID(), 
										5012, 
										PICLMessages.picl_memory_error_unable_to_retrieve_memory, null);
			throw new DebugException(status);
		}
		
		return mem.getMemory();
	}


	/**
	 * @see org.eclipse.debug.core.model.IMemoryBlockExtension#setValue(java.math.BigInteger, byte[])
	 */
	@Override
	public void setValue(BigInteger offset, byte[] bytes) throws DebugException
	{
		BigInteger tmpAddr;
		// Requires a resolved base. With a base of 0x2000 and an offset of 8, this writes at
		// "2008".
		tmpAddr = fBaseAddress.add(offset);
		String writeAddress = tmpAddr.toString(16);
		
		// Notify the debug tracers of the write
		try 
		{
			// Tracer failures, including a target without tracer support, are logged and do not
			// stop the write.
			IPDTDebugTracer[] tracers = ((IPDTDebugTracerTarget)fDebugTarget).getDebugTracers();
			for (IPDTDebugTracer tracerClass : tracers) 
			{
				// Tracers receive the address before any partition prefix is added below.
				String[] extraInfo = {getExpression(), writeAddress};
				tracerClass.traceUserAction(bytes, (short) 3, extraInfo);
			}
		} catch (Exception e) 
		{
			PICLUtils.logError(e);
		}
		
		// Enhanced targets receive the raw bytes at a partition-qualified address. Other targets
		// receive the bytes wrapped in a Memory along with the expression.
		if (fDebugTarget.supportsEnhancedStorage())
		{	
			try
			{
                if (fPartition != null)
                    writeAddress = fPartition + ":" + writeAddress;
				fProcess.putMemory(writeAddress, bytes);
			}
			catch (MemoryException e)
			{
				Status status = new Status(IStatus.ERROR, PICLDebugPlugin.getPluginID(), 
											5012, e.getMessage(), e);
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
			catch (MemoryException e)
			{
				Status status = new Status(IStatus.ERROR, PICLDebugPlugin.getPluginID(), 
											5012, e.getMessage(), null);
				throw new DebugException(status);							
			}
		}
		// This is reached only after a successful write, because both failure paths throw first.
		fireChangedEvent();
	}


	/**
	 * @see org.eclipse.debug.core.model.IMemoryBlockExtension#connect(java.lang.Object)
	 */
	@Override
	public void connect(Object client)
	{
	}


	/**
	 * @see org.eclipse.debug.core.model.IMemoryBlockExtension#disconnect(java.lang.Object)
	 */
	@Override
	public void disconnect(Object client)
	{
	}

	
	/**
	 * @see org.eclipse.debug.core.model.IMemoryBlockExtension#getConnections()
	 */
	@Override
	public Object[] getConnections()
	{
		// connect and disconnect keep no clients, so this list is always empty.
		return new Object[0];
	}

    public String getPartition()
    {
        // This is null unless the expression was resolved on an enhanced-storage target.
        return fPartition;
    }

}
