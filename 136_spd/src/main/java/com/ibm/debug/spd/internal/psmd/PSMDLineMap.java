/*
 * Holds an offset, a size and a byte array that is only set later, alongside a shared table of
 * single-bit masks.
 */
package com.ibm.debug.spd.internal.psmd;

public class PSMDLineMap
{
    /**
     * The masks run from the most to the least significant bit: LINEMAP[0] is 0x80 and LINEMAP[7]
     * is 0x01.
     */
    public static final byte[] LINEMAP = {(byte)0x80,0x40,0x20,0x10,0x8,0x4,0x2,0x1};
    
    private int fBoffset;
    private int fBSize;
    private byte[] fLineMap;

    /**
     * fLineMap stays null until setLineMap is called.
     */
    public PSMDLineMap(int boffset, int bsize)
    {
        fBoffset = boffset;
        fBSize = bsize;
    }
    
    public int getBoffset()
    {
        return fBoffset;
    }
    
    public void setBoffset(int i)
    {
        fBoffset = i;
    }
    
    public int getBSize()
    {
        return fBSize;
    }
    
    public void setBSize(int i)
    {
        fBSize = i;
    }
    
    public byte[] getLineMap()
    {
        return fLineMap;
    }
    
    public void setLineMap(byte[] i)
    {
        fLineMap = i;
    }
}
