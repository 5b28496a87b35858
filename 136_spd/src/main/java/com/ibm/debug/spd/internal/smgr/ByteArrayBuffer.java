/*
 * Collects byte arrays end to end in a growable array and hands back a copy trimmed to the bytes
 * written so far.
 */
package com.ibm.debug.spd.internal.smgr;

/**
 * autoextent byte array
 */
public class ByteArrayBuffer
{
  protected byte[] mData;
  protected int mMaxSize;
  protected int mSize;

  private static final int BUFF_INC_SIZE = 1024;

  public ByteArrayBuffer()
  {
    mMaxSize = BUFF_INC_SIZE;
    mSize = 0;
    mData = new byte[mMaxSize];
  }

  public void append(byte[] bArray)
  {
    // Appending an empty array leaves the buffer unchanged.
    if ( bArray.length > 0 )
    {
      byte[] buff = null;
      int bcopy = 0;

      // Capacity grows in 1024-byte steps until the new data fits. For example, with 1000 bytes
      // held in 1024, a 3000-byte append grows capacity to 4096, and the existing bytes are copied
      // into the new array first.
      if ( bArray.length > (mMaxSize - mSize) )
      {
        // grow until the new data fits
        while ( bArray.length > (mMaxSize - mSize) )
          mMaxSize += BUFF_INC_SIZE;
        buff = new byte[mMaxSize];
        // copy existing mArray
        bcopy = copyByteArray(buff, 0, mSize, mData);
        if ( bcopy != mSize )
          SessionManager.log("ByteArrayBuffer.append -- ERROR: logic error");
        mData = buff;
      }

      // copy bArray to the end of mData
      bcopy = copyByteArray(mData, mSize, bArray.length, bArray);
      if ( bcopy == 0 )
        SessionManager.log("ByteArrayBuffer.append -- ERROR: logic error");

      mSize += bArray.length;
    }
  }

  public byte[] getData()
  {
    // The result is a fresh array of exactly mSize bytes, so an empty buffer yields a zero-length
    // array and later appends do not change it.
    byte[] tmp = new byte[mSize];

    if ( mSize > 0 )
    {
      int bcopy = copyByteArray(tmp, 0, mSize, mData);
      if ( bcopy == 0 )
        return null;
    }

    return tmp;
  }

  public int getSize()
  {
    return mSize;
  }

  private int copyByteArray(byte[] des, int desOffset, int size, byte[] src)
  {
    // Copies only when the destination has room from desOffset onward and the source holds at
    // least size bytes, then returns size. Otherwise it copies nothing and returns 0.
    if ( des.length >= (desOffset+size) && size <= src.length )
    {
      for ( int i = 0; i < size; i++ )
      {
        des[desOffset + i] = src[i];
      }

      return size;
    }

    return 0;
  }

}
