package com.ibm.debug.pdt.internal.epdc;

import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.eclipse.core.runtime.IStatus;

/**
 * The ECPCC class describes the code coverage change items in EPDCResponse objects.
 */
public class ECPCC extends EPDC_ChangeItem {

	/**
	 * An empty array of ECPCC objects
	 */
	public final static ECPCC[] EMPTY = new ECPCC[0];

	/**
	 * Wire values of the type byte that opens the item. Each selects the TYPE constant of the same
	 * name and the one list that gets filled.
	 */
	private final static byte EXECUTABLELINES  = 0x01;
	private final static byte HITLINES         = 0x02;
	private final static byte FLOWPOINTS       = 0x03;
	private final static byte FLOWPOINTSHIT    = 0x04;
	private final static byte TRACE            = 0x05;
	private final static byte BRANCHPOINTS     = 0x06;
	private final static byte BRANCHPOINTSHIT  = 0x07;
	
	
	/**
	 * An enumeration representing the possible types returned
	 */
	public static enum TYPE {
		/**
		 * The constructor maps wire bytes to these constants one by one, so reordering the
		 * constants does not change decoding.
		 */
		EXECUTABLELINES,
		HITLINES,
		FLOWPOINTS,
		FLOWPOINTSHIT,
		TRACE,
		BRANCHPOINTS,
		BRANCHPOINTSHIT
	}
	
	/**
	 * Shared zero-length arrays are returned for lists that this item's type never created, so
	 * callers get an empty array and never null.
	 */
	private final static EStdNumberList[] EMPTYNUMBERLIST          = new EStdNumberList[0];
	private final static EStdFileFlowPoints[] EMPTYFLOWPOINTS      = new EStdFileFlowPoints[0];
	private final static EStdFlowPointsHit[] EMPTYFLOWPOINTSHIT    = new EStdFlowPointsHit[0];
	private final static EStdTraceEntry[] EMPTYTRACEENTRIES        = new EStdTraceEntry[0];
	private final static EStdBranchPoints[] EMPTYBRANCHPOINTS      = new EStdBranchPoints[0];
	private final static EStdBranchPointsHit[] EMPTYBRANCHPOINTSHIT = new EStdBranchPointsHit[0];
	
	// Our type:
	private TYPE fType;
	
	// Number of items announced in the change item
	private int fNumItems;
	
	// Different lists based on the type returned
	private ArrayList<EStdNumberList> fExecutableLines;
	private ArrayList<EStdNumberList> fHitLines;
	private ArrayList<EStdFileFlowPoints> fFileFlowPoints;
	private ArrayList<EStdFlowPointsHit> fFlowPointsHit;
	private ArrayList<EStdTraceEntry> fTraceEntries;
	private ArrayList<EStdBranchPoints> fBranchPoints;
	private ArrayList<EStdBranchPointsHit> fBranchPointsHits;
	
	/**
	 * Create an instance of this class.
	 *
	 * @param theChangeItemBytes - the byte array received from the EPDC Engine
	 * @param theDataInputStream
	 *            - the DataInputStream containing the received data
	 * @param theEngineSession - the session to which this ECPCC belongs
	 */
	public ECPCC(byte[] theChangeItemBytes, DataInputStream theDataInputStream,
			EPDC_EngineSession theEngineSession) throws IOException {
		super(theChangeItemBytes, theEngineSession);
		
		// The first byte decides which single list is allocated. Every other list stays null for
		// the life of the object.
		byte changeType = theDataInputStream.readByte();
		
		// Create our list:
		switch (changeType) {
		case EXECUTABLELINES: fType = TYPE.EXECUTABLELINES; fExecutableLines = new ArrayList<EStdNumberList>(); break;
		case HITLINES: fType = TYPE.HITLINES; fHitLines = new ArrayList<EStdNumberList>(); break;
		case FLOWPOINTS: fType = TYPE.FLOWPOINTS; fFileFlowPoints = new ArrayList<EStdFileFlowPoints>(); break;
		case FLOWPOINTSHIT: fType = TYPE.FLOWPOINTSHIT; fFlowPointsHit = new ArrayList<EStdFlowPointsHit>(); break;
		case TRACE: fType = TYPE.TRACE; fTraceEntries = new ArrayList<EStdTraceEntry>(); break;
		case BRANCHPOINTS: fType = TYPE.BRANCHPOINTS; fBranchPoints = new ArrayList<EStdBranchPoints>(); break; 
		case BRANCHPOINTSHIT: fType = TYPE.BRANCHPOINTSHIT; fBranchPointsHits = new ArrayList<EStdBranchPointsHit>(); break; 			
		}
		
		// Skip our reserved bytes
		if (3 != theDataInputStream.skipBytes(3)) {
			// A short skip is only logged and parsing goes on. A truncated stream then fails at
			// the readInt calls that follow.
			PDTCoreUtils.logString(this, "Error reading reserved bits in CC packet.", IStatus.WARNING);
		}
		
		// The header after the type byte and 3 reserved bytes is a 4-byte item count, then a
		// 4-byte offset into theChangeItemBytes where the items start.
		this.fNumItems = theDataInputStream.readInt();
		int offset = theDataInputStream.readInt();
		
		// Early exit did we receive any data?
		if (this.fNumItems == 0) {
			// With zero items the offset is never used. The chosen list is left empty but not
			// null, so writeEPDC can still iterate over it.
			return;
		}
		
		// Items are read from the offset within the whole change-item array, not from the header
		// stream.
		DataInputStream ois = new OffsetDataInputStream(theChangeItemBytes, offset);

		// Now read all of our items and push them into the correct list 
		for (int i = 0; i < this.fNumItems; i++){
			// The same type byte picks the list allocated in the first switch. All items are read
			// in sequence from the shared ois.
			switch (changeType){
			case EXECUTABLELINES: this.fExecutableLines.add(new EStdNumberList(theChangeItemBytes, ois, theEngineSession));break;
			case HITLINES: this.fHitLines.add(new EStdNumberList(theChangeItemBytes, ois, theEngineSession));break;
			case FLOWPOINTS: this.fFileFlowPoints.add(new EStdFileFlowPoints(theChangeItemBytes, ois, theEngineSession));break;
			case FLOWPOINTSHIT: this.fFlowPointsHit.add(new EStdFlowPointsHit(theChangeItemBytes, ois, theEngineSession));break;
			case TRACE: this.fTraceEntries.add(new EStdTraceEntry(theChangeItemBytes, ois, theEngineSession));break;
			case BRANCHPOINTS: this.fBranchPoints.add(new EStdBranchPoints(theChangeItemBytes, ois, theEngineSession));break;
			case BRANCHPOINTSHIT: this.fBranchPointsHits.add(new EStdBranchPointsHit(theChangeItemBytes, ois, theEngineSession));break;
			}
		}
	}

	/**
	 * @return the type of this change item
	 */
	public TYPE getType(){
		return fType;
	}
	
	/**
	 * @return the executable lines of information
	 */
	public EStdNumberList[] getExecutableLines(){
		// Null means the item is of another type, so the shared empty array is returned.
		if (this.fExecutableLines == null) {
			return EMPTYNUMBERLIST;
		}
		// Each call builds a new array, so changing it does not change the stored list.
		return this.fExecutableLines.toArray(new EStdNumberList[this.fExecutableLines.size()]);
	}
	
	/**
	 * @return the hit lines of information
	 */
	public EStdNumberList[] getHitLines(){
		if (this.fHitLines == null) {
			return EMPTYNUMBERLIST;
		}
		return this.fHitLines.toArray(new EStdNumberList[this.fHitLines.size()]);
	}
	
	/**
	 * Return the FlowPoints of analysis.
	 * @return an array of EStdFileFlowPoints
	 */
	public EStdFileFlowPoints[] getFileFlowPoints(){
		if (this.fFileFlowPoints == null) {
			return EMPTYFLOWPOINTS;
		}
		return this.fFileFlowPoints.toArray(new EStdFileFlowPoints[this.fFileFlowPoints.size()]);
	}
	
	/**
	 * Return the array of FlowPoints hit.
	 * @return the array of EStdFlowPointsHit 
	 */
	public EStdFlowPointsHit[] getFlowPointsHit(){
		if (this.fFlowPointsHit == null) {
			return EMPTYFLOWPOINTSHIT;
		}
		return this.fFlowPointsHit.toArray(new EStdFlowPointsHit[this.fFlowPointsHit.size()]);
	}
	
	/**
	 * Return the array of TraceEntry objects of this change item.
	 * @return the array of EStdTraceEntry objects
	 */
	public EStdTraceEntry[] getTraceEntries(){
		if (this.fTraceEntries == null) {
			return EMPTYTRACEENTRIES;
		}
		return this.fTraceEntries.toArray(new EStdTraceEntry[this.fTraceEntries.size()]);
	}
	
	public EStdBranchPoints[] getBranchPoints() {
		if (this.fBranchPoints == null) {
			return EMPTYBRANCHPOINTS;
		}
		return this.fBranchPoints.toArray(new EStdBranchPoints[this.fBranchPoints.size()]);
	}
	
	public EStdBranchPointsHit[] getBranchPointsHits() {
		if (this.fBranchPointsHits == null) {
			return EMPTYBRANCHPOINTSHIT;
		}
		return this.fBranchPointsHits.toArray(new EStdBranchPointsHit[this.fBranchPointsHits.size()]);		
	}
	
	
	/**
	 * Print this Change Item in a comprehensible form as a series of name/value pairs.
	 */
	public void writeEPDC(DataOutputStream theDOS) throws IOException {
		EPDC_DumpUtils.writeVariable(theDOS, "Type",getType().toString());
		
		// Create an inner block showing the number of items announced in the response
		EPDC_DumpUtils.beginStructure(theDOS, "Items[" + this.fNumItems + "]"); 
		// Only the list for this item's type is dumped. It holds exactly fNumItems entries,
		// because the constructor read that many.
		switch (this.getType()){
		case EXECUTABLELINES:
			for (EStdNumberList aNumberList : this.fExecutableLines) aNumberList.writeEPDC(theDOS);
			break;
		case HITLINES:
			for (EStdNumberList aNumberList : this.fHitLines) aNumberList.writeEPDC(theDOS);
			break;
		case FLOWPOINTS:
			for (EStdFileFlowPoints aFlowPointsList : this.fFileFlowPoints) aFlowPointsList.writeEPDC(theDOS);
			break;
		case FLOWPOINTSHIT:
			for (EStdFlowPointsHit aFlowPointsListHit : this.fFlowPointsHit) aFlowPointsListHit.writeEPDC(theDOS);
			break;
		case TRACE:
			for (EStdTraceEntry aTraceEntry : this.fTraceEntries) aTraceEntry.writeEPDC(theDOS);
			break;
		case BRANCHPOINTS:
			for (EStdBranchPoints aBranchPoints : this.fBranchPoints) aBranchPoints.writeEPDC(theDOS);
			break;
		case BRANCHPOINTSHIT:
			for (EStdBranchPointsHit aBranchPointsHit : this.fBranchPointsHits) aBranchPointsHit.writeEPDC(theDOS);
			break;			
		}
		EPDC_DumpUtils.endStructure(theDOS);
	}
	
	/**
	 * @see com.ibm.debug.pdt.internal.epdc.EPDC_ChangeItem#getDescription()
	 */
	public String getDescription() {
		return "Code Coverage change item"; //$NON-NLS-1$
	}

	/**
	 * @see com.ibm.debug.pdt.internal.epdc.EPDCHashable#getPacketID()
	 */
	int getPacketID() {
		// Identifies code coverage items among the change items, which use 17 for FCT, 13 for log
		// and 12 for module.
		return 18;
	}
	
}
