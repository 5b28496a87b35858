/*
 * Builds and decodes a request (code 237) that starts code coverage capture. It carries a capture
 * level, a view number and an array of filters. The fixed part is level, three pad bytes, view,
 * filter count, filter offset and eight reserved bytes, which is 24 bytes beyond the base. The
 * filters follow as variable data at that offset. Decoding reads the fixed fields from the main
 * stream and the filters from a second stream built over the whole buffer with the offset. The
 * file, line or module filter class is chosen from the second byte of each filter.
 */
package com.ibm.debug.pdt.internal.epdc;

import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.eclipse.core.runtime.IStatus;

//=============================
//
//  Table of Contents
//
//      constructor(level, view, filters, engineSession)
//      constructor(byteBuffer, dis, engineSession)
//      output
//      getFixedLen
//      getVarLen
//      writeEPDC
//      getDescription
//
//=============================

public class EReqStartCC extends EPDC_Request
{
    /** Capture level */
    public final static byte LINE = 1;
    /**
     * These level codes are sent as the single level byte; MODULE, TRACE and the branch codes have
     * no CCLEVEL counterpart.
     */
    public final static byte FLOW = 2;
    public final static byte MODULE = 3;
    /** Trace */
    public final static byte TRACE = 4;
    /** Branch Counting */
    public final static byte BRANCH = 5;
    /** Branch and Line Counting */
    public final static byte BRANCH_LINE = 6;

    /** Capture level, as code coverage names it */
    public enum CCLEVEL
    {
        /**
         * Only LINE and FLOW can be passed through the enum constructor; other levels need the
         * byte constructor.
         */
        LINE(EReqStartCC.LINE),
        FLOW(EReqStartCC.FLOW);

        private final byte fValue;

        private CCLEVEL(byte value)
        {
            fValue = value;
        }

        /** @return the capture level sent to the engine */
        public byte getValue()
        {
            return fValue;
        }
    }

    /** Views */
    public final static int DEFAULT = 1;
    public final static int LISTING_ONLY = 2;
    public final static int SOURCE_ONLY = 3;
    public final static int SOURCE_LISTING = 4;

    /** Empty filters */
    public static final ECCFilter[] EMPTYFILTERS = new ECCFilter[0];

    //==================
    // Data Members
    //==================
    private byte fLevel;
    private int fView;
    /**
     * Starts as the shared empty array, so fFilters is never null even when null filters are
     * passed or none are decoded.
     */
    private ECCFilter[] fFilters = EMPTYFILTERS;

    //==================
    // Constructors
    //==================
    public EReqStartCC(byte level, int view, ECCFilter[] filters, EPDC_EngineSession engineSession)
    {
        super(237, engineSession);
        fLevel = level;
        fView = view;
        if (filters != null)
        {
            // Copies the array, so later changes to the caller's array do not change what this
            // request sends.
            fFilters = Arrays.copyOf(filters, filters.length);
        }
    }

    public EReqStartCC(CCLEVEL level, int view, ECCFilter[] filters, EPDC_EngineSession engineSession)
    {
        this(level.getValue(), view, filters, engineSession);
    }

    //==================
    // Overridden Methods
    //==================
    EReqStartCC(byte[] byteBuffer, DataInputStream dis, EPDC_EngineSession epdceng) throws IOException
    {
        super(byteBuffer, dis, epdceng);
        fLevel = dis.readByte();
        // The three pad bytes after the level are skipped; a short read only logs a warning and
        // decoding continues.
        if (3 != dis.read(new byte[3]))
        {
            PDTCoreUtils.logString(this, "Error reading reserved bits in EReqStartCC. loc 1", IStatus.WARNING);
        }
        fView = dis.readInt();
        int numFilters = dis.readInt();
        // each filter occupies at least one byte of the request buffer
        if (numFilters < 0 || numFilters > byteBuffer.length)
        {
            throw new IOException("Invalid number of filters in EReqStartCC: " + numFilters);
        }
        fFilters = new ECCFilter[numFilters];
        // The next int is the filter offset. The filters are read from a stream over byteBuffer at
        // that offset, not from dis, which goes on to the reserved bytes.
        DataInputStream filterStream = new OffsetDataInputStream(byteBuffer, dis.readInt());

        for (int i = 0; i < numFilters; i++)
        {
            // peek at the filter type, then rewind so the filter reads its whole structure
            filterStream.mark(2);
            filterStream.readByte();
            byte filterType = filterStream.readByte();
            filterStream.reset();

            // Type 1 gives a file filter and type 2 a line filter; any other value, including
            // unknown ones, is decoded as a module filter.
            switch (filterType)
            {
                case 1:
                    fFilters[i] = new ECCFileFilter(byteBuffer, filterStream, epdceng);
                    break;
                case 2:
                    fFilters[i] = new ECCLineFilter(byteBuffer, filterStream, epdceng);
                    break;
                default:
                    fFilters[i] = new ECCModuleFilter(byteBuffer, filterStream, epdceng);
                    break;
            }
        }
        // These are the eight reserved bytes that follow the offset; as with the pad, a short read
        // is only logged.
        if (8 != dis.read(new byte[8]))
        {
            PDTCoreUtils.logString(this, "Error reading reserved bits in EReqStartCC. loc 2", IStatus.WARNING);
        }
    }

    void output(DataOutputStream dos) throws IOException
    {
        super.output(dos);
        dos.writeByte(fLevel);
        dos.write(new byte[3]);
        dos.writeInt(fView);
        dos.writeInt(fFilters.length);
        if (fFilters.length > 0)
        {
            // For example, if the base fixed length were 8 and the base variable length 0, the
            // offset would be 8 + 24 + 0 = 32.
            int offset = getFixedLen() + super.getVarLen();   // offset must include rest of structure
            dos.writeInt(offset);
            dos.write(new byte[8]);
            for (ECCFilter filter : fFilters)
            {
                filter.output(dos, offset);
            }
        }
        else
        {
            // With no filters the offset field is zero, and the same eight reserved bytes are
            // still written to keep the fixed size.
            dos.writeInt(0);
            dos.write(new byte[8]);
        }

    }

    @Override
    int getFixedLen()
    {
        // 1 + 3 + 4 + 4 + 4 + 8 = 24 bytes, which output writes in both branches.
        return super.getFixedLen() + (1 /* Level */
                        + 3 /* pad */
                        + 4 /* View */
                        + 4 /* Number of Filters */
                        + 4 /* Offset */
                        + 8 /* reserved */
        );
    }

    @Override
    int getVarLen()
    {
        int varLen = super.getVarLen();
        // add length of each filter
        for (ECCFilter filter : fFilters)
        {
            // The total must equal what the filters' output writes after the fixed part, or
            // offsets in later data would be wrong.
            varLen += filter.getTotalBytes();
        }
        return varLen;
    }

    @Override
    public void writeEPDC(DataOutputStream dos) throws IOException
    {
        // The dump lists the level, view and count, then each filter inside a Filters structure
        // only when there is at least one.
        EPDC_DumpUtils.writeVariable(dos, "CC Level", fLevel);
        EPDC_DumpUtils.writeVariable(dos, "View number", fView);
        EPDC_DumpUtils.writeVariable(dos, "Number of Filters", fFilters.length);
        if (fFilters.length > 0)
        {
            EPDC_DumpUtils.beginStructure(dos, "Filters");
            for (ECCFilter filter : fFilters)
            {
                filter.writeEPDC(dos);
            }
            EPDC_DumpUtils.endStructure(dos);
        }
    }

    public String getDescription()
    {
        return "Start CC capture";
    }
}
