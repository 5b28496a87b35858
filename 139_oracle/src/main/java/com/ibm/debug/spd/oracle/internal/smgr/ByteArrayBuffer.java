/*
 * Growable byte buffer that appends arrays end to end and returns a copy of exactly the bytes
 * written. Capacity rises in 1024-byte steps, and mSize counts the valid bytes.
 */
package com.ibm.debug.spd.oracle.internal.smgr;

public class ByteArrayBuffer {

	private static final int BUFF_INC_SIZE = 1024;

	protected byte[] mData;
	protected int mMaxSize; 
	protected int mSize; 

	public ByteArrayBuffer() {
		mMaxSize = BUFF_INC_SIZE;
		mSize = 0;
		mData = new byte[mMaxSize];
	}

	public void append(byte[] bArray) {
		// An empty array is ignored, and a null one throws NullPointerException.
		if (bArray.length > 0) {
			// Example: a buffer holding 1000 bytes in 1024 has 24 free, so appending 1100 bytes
			// grows it to 2048 and then 3072 before the old bytes are copied.
			if (bArray.length > mMaxSize - mSize) {
				// grow in steps until the new data fits
				while (bArray.length > mMaxSize - mSize)
					mMaxSize += BUFF_INC_SIZE;
				byte[] tmp = new byte[mMaxSize];
				int bcopy = copyByteArray(tmp, 0, mSize, mData);
				if (bcopy != mSize)
					SessionManager.log("ByteArrayBuffer.append -- ERROR: logic error");
				mData = tmp;
			}

			int bcopy = copyByteArray(mData, mSize, bArray.length, bArray);
			if (bcopy == 0)
				SessionManager.log("ByteArrayBuffer.append -- ERROR: logic error");
			mSize += bArray.length;
		}
	}

	public byte[] getData() {
		// The result is a fresh array, so later appends do not alter it; an empty buffer yields a
		// zero-length array.
		byte[] tmp = new byte[mSize];
		if (mSize > 0) {
			int bcopy = copyByteArray(tmp, 0, mSize, mData);
			if (bcopy == 0)
				return null;
		}
		return tmp;
	}

	public int getSize() {
		return mSize;
	}

	private int copyByteArray(byte[] des, int desOffset, int size, byte[] src) {
		// Copies nothing and returns 0 when the destination range or the source is too short.
		if (des.length >= desOffset + size && size <= src.length) {
			for (int i = 0; i < size; ++i) 
				des[desOffset + i] = src[i];
			return size;
		}
		return 0;
	}

}
