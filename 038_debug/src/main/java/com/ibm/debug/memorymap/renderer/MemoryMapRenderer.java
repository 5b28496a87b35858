/*
 * Converts between the raw bytes of a memory map entry and the text shown or typed for it.
 * getString renders bytes and getBytes parses an edited string back into bytes. Both split a
 * "type:display" render string, refuse the primitive integer and float types when the bytes mix
 * endianness, and pick the byte order from the first byte when the rendering's memory block is an
 * IMemoryBlockExtension, otherwise big endian. They then dispatch to per-width helpers. The shared
 * state is the two code-page names read from the debug UI preference store, which the ASCII and
 * EBCDIC conversions use in both directions.
 */
package com.ibm.debug.memorymap.renderer;

import com.ibm.debug.memorymap.AbstractMemoryMapRendering;
import com.ibm.debug.memorymap.MemoryMap;
import com.ibm.debug.memorymap.utils.MemoryMapException;
import com.ibm.debug.memorymap.utils.MemoryMapLabels;
import com.ibm.debug.memorymap.utils.MemoryMapMessages;
import com.ibm.debug.memorymap.utils.MemoryMapUtils;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.util.StringTokenizer;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IMemoryBlockExtension;
import org.eclipse.debug.core.model.MemoryByte;
import org.eclipse.debug.ui.DebugUITools;

public class MemoryMapRenderer {
	
	/**
	 * Byte-order codes passed as the endianess argument. fillArray and the primitive converters
	 * test only for LITTLE_ENDIAN, so any other value takes their big-endian branch.
	 */
	public static final int LITTLE_ENDIAN = 0; 
	public static final int BIG_ENDIAN = 1;
	
	/**
	 * Supplies the memory block whose type decides whether the per-byte endianness flag is
	 * consulted.
	 */
	private AbstractMemoryMapRendering fRendering;
	/**
	 * Charset names used by String.getBytes and new String; set in the constructor and replaced by
	 * the update methods.
	 */
	private String asciiCodePage;
	private String ebcdicCodePage;

	public MemoryMapRenderer(AbstractMemoryMapRendering rendering) {
		fRendering = rendering;
		// Both code pages must be loaded before getString or getBytes run an ASCII or EBCDIC
		// conversion.
		updateASCIICodePage();
		updateEBCDICCodePage();
	}
	/**
	 * Encodes edited text with the given charset and undoes the 0-to-1 substitution made by
	 * convertByteArrayToEncoding. For example, a stored 0 byte shown as value 1 and left unchanged
	 * encodes back to 1, and because currentValues holds 0 at that index it is written back as 0.
	 */
	private byte[] convertEncodingToByteArray(String data, String enc, MemoryByte[] currentValues) {

		try {
			byte[] bytes = data.getBytes(enc); 

			// Only indexes present in both arrays are checked; bytes beyond the current value's
			// length are kept as encoded.
			for (int i = 0; i < bytes.length && i < currentValues.length; i++){
				//set the byte value back to 0 (i.e. NULL) if it was previously NULL
				if (bytes[i] == 1 && currentValues[i].getValue() == 0) {
					bytes[i] = 0;
				}
			}
			return bytes;
		} catch (UnsupportedEncodingException e) {
			// An unknown charset yields null, which getBytes returns to its caller unchanged.
			return null;
		}		
	}
	private String convertByteArrayToEBCDIC(MemoryByte[] data){
		return convertByteArrayToEncoding(data,ebcdicCodePage);
	}
	
	private String convertByteArrayToASCII(MemoryByte[] data){
		return convertByteArrayToEncoding(data,asciiCodePage);
	}
	
	/**
	 * Decodes the bytes with the given charset after turning every 0 into 1. For example, {0x41,
	 * 0x00} decodes as if it were {0x41, 0x01}.
	 */
	private String convertByteArrayToEncoding(MemoryByte[] data,String enc){
		byte[] rawData = new byte[data.length];
		
		for (int i = 0; i < data.length; i++){
			
			//represent NULL bytes as a byte with value of 1
			if(data[i].getValue() == 0) {
				rawData[i] = (byte)1;
			} else {
				rawData[i] = data[i].getValue();
			}
		}
			try {
				return new String(rawData, enc);
			} catch (UnsupportedEncodingException e) {
				// An unknown charset gives the error label instead of an exception, so the
				// rendering still shows text.
				return MemoryMapLabels.MemoryMapRenderer_Error;
			}		
	}


	/*
	 * Convert byte array (max 2 bytes) to short 
	 * If byte array is shorter than 2 bytes it is padded to occupy 2 bytes for conversion 
	 */
	private short convertByteArrayToShort(MemoryByte[] array,int endianess){
		// Copies the raw values, pads to 2 bytes if shorter, and then reads only the first two
		// bytes.
		byte[] byteArray = new byte[array.length];
		for (int i = 0; i < byteArray.length ; i++ ) {
			 byteArray[i] = array[i].getValue();
		}
		
		if (array.length < 2) {
			// For example, a single byte 0xAB becomes {0xAB, 0x00} for little endian and {0x00,
			// 0xAB} for big endian, so the value is 0xAB either way.
			byteArray = fillArray(byteArray, 2,endianess); 
		}
		
	    if (endianess == LITTLE_ENDIAN) {
	        short value = 0;
	        // Little endian: byte i supplies bits i*8 upward. For example, {0x34, 0x12} gives
	        // 0x1234, which is 4660.
	        for (int i = 0; i < 2; i++) {
	            short b = byteArray[i];
	            b = (short)(b & 0xFF);
	            value |= (b << (i * 8));
	        }
	        return value;
	    } else {
	        short value = 0;
	        for (int i = 0; i < 2; i++) {
	            short b = byteArray[i];
	            b = (short)(b & 0xFF);
	            // Big endian: byte 0 is the high byte, so {0x12, 0x34} also gives 4660.
	            value |= (b << ((1 -i ) * 8));
	        }
	        return value;
	    }

	}
	
	/**
	 * Splits a short into exactly 2 bytes. For example, 0x1234 becomes {0x34, 0x12} for little
	 * endian and {0x12, 0x34} for big endian.
	 */
	private byte[] convertShortToByteArray(short i,int endianess) {
		byte[] buf = new byte[2];
		 
		if (endianess == LITTLE_ENDIAN) {
		      for (short j = 0; j < 2; j++) {
		        // byteValue keeps only the low 8 bits of the shifted value.
		        buf[j] = (Integer.valueOf(i >> (j * 8))).byteValue();
		      }
		      return buf;
		}
		else {
			  for (short j = 1; j >=0; j--) {
			        // Index j takes the byte shifted by (1 - j) * 8, so buf[0] holds the high
			        // byte.
			        buf[j] = (Integer.valueOf(i >> ( (1 - j) * 8))).byteValue();
			  }
			   return buf;
		}

	}
	
	/*
	 * Convert byte array (max 4 bytes) to int 
	 * If byte array is shorter than 4 bytes it is padded to occupy 4 bytes for conversion 
	 */
	private int convertByteArrayToInt(MemoryByte[] array, int endianess) {
		// Same scheme as convertByteArrayToShort widened to 4 bytes. Input shorter than 4 bytes is
		// padded by fillArray, and bytes past the fourth are ignored.
		byte[] byteArray = new byte[array.length];
		for (int i = 0; i < byteArray.length ; i++ ) {
			byteArray[i] = array[i].getValue();
		}
		
		if (array.length < 4) {
			byteArray = fillArray(byteArray, 4,endianess); 
		}
		 
	    if (endianess == LITTLE_ENDIAN) {
	        int value = 0;
	        for (int i = 0; i < 4; i++) {
	            int b = byteArray[i];
	            // The 0xFF mask stops sign extension. Without it, byte 0xFF would become -1 and
	            // set every bit of value when ORed in.
	            b = (int)(b & 0xFFL);
	            int ord = value |= (b << (i * 8));
	            value = ord ;
	            
	        }
	        return value;
	    } else {
	        int value = 0;
	        for (int i = 0; i < 4; i++) {
	            int b = byteArray[i];
	            b = (int)(b & 0xFFL);
	            // Big endian: byte 0 moves to bits 24 to 31. For example, {0x00, 0x00, 0x01, 0x00}
	            // gives 256.
	            value |= (b << ((3 - i) * 8));
	        }
	        return value;
	    }
	}
	
	/**
	 * Splits an int into 4 bytes. For example, 0x01020304 becomes {04, 03, 02, 01} for little
	 * endian and {01, 02, 03, 04} for big endian.
	 */
	private byte[] convertIntToByteArray(int i, int endianess) { 
		byte[] buf = new byte[4];
		 
	 	if (endianess == LITTLE_ENDIAN) {
	 	      for (int j = 0; j < 4; j++) {
	 	        buf[j] = (Integer.valueOf(i >> (j * 8))).byteValue();
	 	      }
	 	} else {
	 		 for (int j = 3; j >=0; j--) {
	 		        buf[j] = (Integer.valueOf(i >> ( (3 - j) * 8))).byteValue();
	 		  }
	 		
	 	}
		    return buf;
		}
	 
	
	/*
	 * Convert long to an 8 byte array in the given byte order 
	 */
	private byte[] convertLongToByteArray(long i, int endianess) {
		// Always produces 8 bytes. Callers that need fewer trim the result with extractBytes.
		byte[] buf = new byte[8];
		 
	 	if (endianess == LITTLE_ENDIAN) {
	 	      for (int j = 0; j < 8; j++) {
	 	        buf[j] = (Long.valueOf(i >> (j * 8))).byteValue();
	 	      }
	 	} else {
	 		 for (int j = 7; j >=0; j--) {
	 		        buf[j] = (Long.valueOf(i >> ( (7 - j) * 8))).byteValue();
	 		  }
	 		
	 	}
		    return buf;

	}
	
	/**
	 * Parses a hex string into bytes, two digits per byte, after removing all spaces. For example,
	 * "1A 2B" becomes "1A2B" and then {0x1A, 0x2B}. The byte count follows the input length, and
	 * an empty string gives an empty array.
	 */
	private byte[] convertHexStringToByteArray(String value) throws NumberFormatException {
		StringBuffer trim = new StringBuffer();
		StringTokenizer tokenizer = new StringTokenizer(value, " "); //$NON-NLS-1$

		while (tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken();
			trim.append(token);
		}
		value = trim.toString();
		byte[] bytes = new byte[value.length() / 2];

		// Rejects an odd digit count. For example, "ABC" gives bytes.length 1, and since 3 > 2 it
		// throws.
		if (value.length() > (bytes.length * 2)) { 			 
			throw new NumberFormatException(MemoryMapMessages.memory_map_utils_error_invalid_hex_value);
		}

		for (int i = 0, j = 0; j < bytes.length; j++) {
			char multiple = value.charAt(i);
			// Character.digit returns -1 for a non-hex character, so digit becomes -16 and the
			// negative check below catches it.
			int digit = (Character.digit(multiple, 16) * 16);

			if (digit < 0) {
				throw new NumberFormatException(MemoryMapMessages.memory_map_utils_error_invalid_hex_value);
			}

			int low = ((i + 1) < value.length()) ? Character.digit(value.charAt(i + 1), 16) : 0;
			if (low < 0) {
				throw new NumberFormatException(MemoryMapMessages.memory_map_utils_error_invalid_hex_value);
			}
			digit += low;
			// Values 128 to 255 wrap to negative bytes; for example, "FF" (255) is stored as -1.
			bytes[j] = ((Integer) digit).byteValue();

			i += 2;
		}

		return bytes;
	}

	/**
	 * Renders each byte as two upper-case hex digits followed by a space, including after the last
	 * byte. For example, {0x0A, -1} gives "0A FF ".
	 */
	private String convertByteArrayToHexString(MemoryByte[] byteArray,String paddedStr) {
		String sRetVal = ""; //$NON-NLS-1$
	    char[] charArray=new char[2];
	    	    
	    for(int i = 0; i < byteArray.length; i++)
	    { 
	      // A byte whose flags lack the bit with value 2 is shown as paddedStr plus a space, so
	      // the columns stay aligned.
	      if ((byteArray[i].getFlags() & 2) == 0 ) {
	    	sRetVal += paddedStr;
	    	sRetVal += " "; //$NON-NLS-1$
	      } else {
	    	int val = byteArray[i].getValue();
		    // Maps negative byte values to 128 to 255 so the digit arithmetic works; for example,
		    // -1 becomes 255.
		    if ( val < 0 ) val += 256;
		    charArray[0] = Character.forDigit(val / 16, 16);
		    charArray[1] = Character.forDigit(val % 16, 16);
		    sRetVal += new String(charArray).toUpperCase();
		    sRetVal += " "; //$NON-NLS-1$
	      }
	    } 
	    return sRetVal;
	}
	
			
	/**
	 * Renders each byte as 8 binary digits with no separators. A byte lacking flag bit 2 becomes
	 * eight copies of paddedStr.
	 */
	private String convertByteArrayToBitString(MemoryByte[] byteArray,String paddedStr) {
		String sRetVal = ""; //$NON-NLS-1$			       	    
	    for(int i = 0; i < byteArray.length; i++)
	    { 
	      if ((byteArray[i].getFlags() & 2) == 0 ) {
	    	//For invalid byte display the padding string for each bit
	    	String invalid = ""; //$NON-NLS-1$
	    	for (int j = 0; j < 8; j++) {
	    		invalid += paddedStr;
	    	}
	    	sRetVal += invalid;
	      } else {
	    
	    	  //For valid byte display 8 bits
	    	  int val = byteArray[i].getValue();
	    	  //need unsign extension
	    	  if ( val < 0 ) val += 256;
	    	  String s = Integer.toBinaryString(val);
	    	  if(s.length() < 8 ){
	    	    String mid = "00000000"; //$NON-NLS-1$
	    	    // Left-pads to 8 digits. For example, 5 gives "101", then the substring of indexes
	    	    // 1 to 5 ("00000") is prepended, giving "00000101".
	    	    s = mid.substring(1,8 - s.length() + 1) + s;
	    	   }
	    	  sRetVal += s;
	      }
	    }	   
	    return sRetVal;
	}
	
	/**
	 * Parses each group of 8 binary digits as one byte. Leftover bits past a multiple of 8 are
	 * dropped, so a 10-character string yields 1 byte. A character other than 0 or 1 makes
	 * parseInt throw NumberFormatException.
	 */
	private byte[] convertBitStringToByteArray(String bitString) {
		byte[] bytes = new byte[bitString.length()/8];
		
		for (int i = 0; i < bytes.length; i++) {
			String binString = bitString.substring(i*8, (i*8)+8);
			// "11111111" parses to 255, and byteValue stores it as -1.
			bytes[i] = Integer.valueOf(Integer.parseInt(binString, 2)).byteValue();
		}
		
		return bytes;
	}
	
	/**
	 * Pads to size with zero bytes: after the data for little endian, and before it for big
	 * endian, so the numeric value is unchanged. For example, {0x12} to size 4 gives {0x12,0,0,0}
	 * or {0,0,0,0x12}.
	 */
	private byte[] fillArray(byte[] array, int size, int endianess) {
		int i = 0, j = 0;
		
		if (endianess == LITTLE_ENDIAN) {
			byte[] temp = new byte[size];
			for (i = 0; i < array.length; i++) {
				temp[i] = array[i];
			}
			for (i = array.length; i < size; i++) { 
				temp[i] = 0;
				
			}
			array = temp;
			return array;
		}
		else {
			byte[] temp = new byte[size];
			for (i = 0; i < (size - array.length); i++) {
				temp[i] = 0;
			}
			for (i = size - array.length; i < size; i++) { 
				temp[i] = array[j];
				j++;
			}
			array = temp;
		}
		return array;
	}	
	
	/**
	 * True only if every byte has flag bit 2 set; an empty array returns true.
	 */
	private boolean readable(MemoryByte[] bytes) {
		for (int i = 0; i < bytes.length; i++) {
			if ((bytes[i].getFlags() & 2) == 0 ) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Renders data as text for a render type such as "32_BIT_INT:HEX". The part before the colon
	 * picks the data type and the part after picks the display type. Null data gives the no-data
	 * label.
	 */
	public String getString(String renderType, BigInteger address, MemoryByte[] data,String paddedStr) {
		if (data == null)
			return MemoryMapLabels.MemoryMapRenderer_No_Data;

		// With no bytes, the address is shown instead; for example, 4096 gives "0x1000".
		if (data.length == 0)
			return "0x" + address.toString(16); //$NON-NLS-1$

		String dataType = "HEX"; //$NON-NLS-1$
		String displayType = "DEFAULT"; //$NON-NLS-1$

		// A missing part keeps its default. For example, "ASCII" alone gives display type DEFAULT,
		// and an empty render type gives HEX:DEFAULT.
		StringTokenizer tokenizer = new StringTokenizer(renderType, ":"); //$NON-NLS-1$
		if (tokenizer.hasMoreTokens())
			dataType = tokenizer.nextToken();

		if (tokenizer.hasMoreElements())
			displayType = tokenizer.nextToken();

		String label = ""; //$NON-NLS-1$

		// For any type other than HEX, BIT or BITMASK, a single unreadable byte replaces the whole
		// value with one paddedStr per byte, each followed by a space when the display type is
		// HEX.
		if (!dataType.equals("HEX") && !dataType.equals("BIT") && //$NON-NLS-1$ //$NON-NLS-2$
				!dataType.equals("BITMASK") && !readable(data)){ //$NON-NLS-1$
			for (int i = 0; i < data.length; i++) {
				label += paddedStr;
				if (displayType.equals("HEX")) { //$NON-NLS-1$
					label += " "; //$NON-NLS-1$
				}
			}
			return label;
		}

		//if data is mixed endianess do not display as a primitive
		if (MemoryMapUtils.isMixedEndianness(data)) {
			// Primitive types cannot be assembled from bytes of differing order, so they show only
			// padding.
			if (dataType.equals("16_BIT_INT") || dataType.equals("16_BIT_UINT") || 
					dataType.equals("16_BIT_HINT") || dataType.equals("32_BIT_INT")
					|| dataType.equals("32_BIT_UINT") || dataType.equals("32_BIT_HINT") 
					|| dataType.equals("32_BIT_FLOAT") || dataType.equals("64_BIT_INT")
					|| dataType.equals("64_BIT_FLOAT")) {
				for (int i = 0; i < data.length; i++) {
					label += paddedStr;
				}
				return label;
			}
		}

		// Defaults to big endian. For an IMemoryBlockExtension block, the first byte's flag
		// decides for the whole value.
		int endianess = BIG_ENDIAN;

		//determine the endianness of the data
		if(fRendering.getMemoryBlock() instanceof IMemoryBlockExtension) {
			if (data[0].isBigEndian()) {
				endianess = BIG_ENDIAN;
			} else {
				endianess = LITTLE_ENDIAN;
			}
		}
		// The helper is chosen by the value range needed rather than the byte count. For example,
		// 16_BIT_UINT uses int so 0xFFFF reads 65535, and 32_BIT_UINT uses long so 0xFFFFFFFF
		// reads 4294967295.
		if (dataType.equals("16_BIT_INT")) { 
			//Convert Byte array ( 2 Bytes ) to Short
			label = getStringForShort(data, paddedStr, displayType, endianess);
			
		} else if (dataType.equals("16_BIT_UINT")){ 
			//Convert Byte array ( 2 Bytes ) to int
			label = getStringForInteger(data, paddedStr, displayType, endianess);
		} else if (dataType.equals("16_BIT_HINT")) {
			label = getStringForInteger(data, paddedStr, displayType, endianess);

		} else if (dataType.equals("32_BIT_INT")) { 
			//Convert Byte array ( 4 Bytes ) to int
			label = getStringForInteger(data, paddedStr, displayType, endianess);

		} else if (dataType.equals("32_BIT_UINT")){ 
			label = getStringForLong(data, paddedStr, displayType, endianess);

		} else if (dataType.equals("32_BIT_HINT")){ 	
			label = getStringForLong(data, paddedStr, displayType, endianess);

		} else if (dataType.equals("32_BIT_FLOAT")) {
			label = getStringForLong(data, paddedStr, displayType, endianess);

		} else if (dataType.equals("64_BIT_INT")) {
			label = getStringForLong(data, paddedStr, displayType, endianess);

		} else if (dataType.equals("64_BIT_FLOAT")) {
			label = getStringForLong(data, paddedStr, displayType, endianess);

		} else if (dataType.equals("CHARACTER")) { 
			// Character-style types share one helper, and the display type alone decides hex,
			// ASCII or EBCDIC.
			label = getStringForCharacters(data, paddedStr, displayType, endianess);
			
		} else if (dataType.equals("HEX")) {
			label = getStringForCharacters(data, paddedStr, displayType, endianess);

		} else if (dataType.equals("ASCII")) {
			label = getStringForCharacters(data, paddedStr, displayType, endianess);

		} else if (dataType.equals("EBCDIC")) {
			label = getStringForCharacters(data, paddedStr, displayType, endianess);
			
		} else if (dataType.equals("BITMASK")) {
			label = getStringForShort(data, paddedStr, displayType, endianess);

		} else if (dataType.equals("BIT")) {
			// BIT always renders binary digits regardless of the display type.
			label = convertByteArrayToBitString(data,paddedStr);

		} 
		// An unrecognized data type returns the empty label.
		return label;
	}

	/**
	 * Hex output keeps the stored byte order. Any display type other than ASCII or EBCDIC falls
	 * back to hex.
	 */
	private String getStringForCharacters(MemoryByte[] data, String paddedStr,
			String displayType, int endianess) {
		String label;
		if (displayType.equals("HEX")) {
			label = convertByteArrayToHexString(data,paddedStr);
		} else if (displayType.equals("ASCII")) {
			label = convertByteArrayToASCII(data);
		} else if (displayType.equals("EBCDIC")) {
			label = convertByteArrayToEBCDIC(data);	
		} else {
			//Display as HEX
			label = convertByteArrayToHexString(data,paddedStr);
		}
		return label;
	}


	/**
	 * DECIMAL and the default display go through convertByteArrayToShort, so 2 bytes are read as a
	 * signed value. HEX and BINARY reverse little-endian data so the most significant byte prints
	 * first; for example, {0x34, 0x12} shows as "12 34 ".
	 */
	private String getStringForShort(MemoryByte[] data, String paddedStr,
			String displayType, int endianess) {
		String label;
		if (displayType.equals("DECIMAL")) {
			label = Short.toString(convertByteArrayToShort(data,endianess));
		} else if (displayType.equals("HEX")) {
			if (endianess == LITTLE_ENDIAN) {
				// reverseBytes returns a new array, so the caller's data keeps its order.
				data = reverseBytes(data);
			}
			label = convertByteArrayToHexString(data,paddedStr);
		} else if (displayType.equals("BINARY")){
			if (endianess == LITTLE_ENDIAN) {
				data = reverseBytes(data);
			}			
			label = convertByteArrayToBitString(data,paddedStr);
		} else {
			//Display as Decimal
			label = Short.toString(convertByteArrayToShort(data,endianess));
		}
		return label;
	}


	/**
	 * Same display rules as getStringForShort, but the decimal value is read as a signed 4-byte
	 * int after padding.
	 */
	private String getStringForInteger(MemoryByte[] data, String paddedStr,
			String displayType, int endianess) {
		String label;
		if (displayType.equals("DECIMAL")) {
			label = Integer.toString(convertByteArrayToInt(data,endianess));
		} else if (displayType.equals("HEX")) {
			if (endianess == LITTLE_ENDIAN) {
				data = reverseBytes(data);
			}
			label = convertByteArrayToHexString(data,paddedStr);
		} else if (displayType.equals("BINARY")){
			if (endianess == LITTLE_ENDIAN) {
				data = reverseBytes(data);
			}
			label = convertByteArrayToBitString(data,paddedStr);
		} else {
			//Display as Decimal
			label = Integer.toString(convertByteArrayToInt(data,endianess));
		}
		return label;
	}
	
	/**
	 * Same display rules, with the decimal value read as a signed 8-byte long after padding.
	 */
	private String getStringForLong(MemoryByte[] data, String paddedStr,
			String displayType, int endianess) {
		String label;
		if (displayType.equals("DECIMAL")) {
			label = Long.toString(convertByteArrayToLong(data,endianess));
		} else if (displayType.equals("HEX")) {
			// for endianess == BIG_ENDIAN no reversing is required
			if (endianess == LITTLE_ENDIAN) {
				data = reverseBytes(data);
			}
			label = convertByteArrayToHexString(data,paddedStr);
		} else if (displayType.equals("BINARY")){
			if (endianess == LITTLE_ENDIAN) {
				data = reverseBytes(data);
			}
			label = convertByteArrayToBitString(data,paddedStr);
		} else {
			//Display as Decimal
			label = Long.toString(convertByteArrayToLong(data,endianess));
		}
		return label;
	}

	/**
	 * Returns a new array in reverse order and leaves the input untouched.
	 */
	private  MemoryByte[] reverseBytes(MemoryByte[] in) {
		MemoryByte[] out = new MemoryByte [in.length];
		
		for (int i = ((in.length) - 1), j = 0; i >= 0;) {
			out[j] = in[i];
			j++;
			i--;
		}
		return out;
	}
	
	/**
	 * Pads to 8 bytes with fillArray, then reads the first 8. For example, little-endian {0x01}
	 * becomes {1,0,0,0,0,0,0,0}, which is 1.
	 */
	private long convertByteArrayToLong(MemoryByte[] array, int endianess) {
		byte[] byteArray = new byte[array.length];
		for (int i = 0; i < byteArray.length ; i++ ) {
			byteArray[i] = array[i].getValue();
		}
		if (array.length < 8) {
			byteArray = fillArray(byteArray, 8, endianess);
		}
		long value = 0;
		for (int i = 0; i < 8; i++) {
			long b = byteArray[i] & 0xFFL;
			// The shift is i*8 for little endian and (7 - i)*8 for big endian, so the same loop
			// handles both orders.
			value |= (b << ((endianess == LITTLE_ENDIAN ? i : 7 - i) * 8));
		}
		return value;
	}

	private  byte[] reverseRawBytes(byte[] in) {
		byte[] out = new byte [in.length]; 
		for (int i = ((in.length) - 1), j = 0; i >= 0;) {
			out[j] = in[i];
			j++;
			i--;
		}
		return out;
	}
	
	
	/**
	 * Parses an edited expression back into bytes, using the selected entry's type, display type
	 * and current bytes. It returns null if the current bytes cannot be read or the expression
	 * does not parse.
	 */
	public byte[] getBytes(MemoryMap selected, String expression) throws MemoryMapException {
		
		String renderType = selected.getType() + ":" + selected.getDisplayType();
		MemoryByte[] currentValues = null;
		try {
			currentValues = selected.getBytes();
		} catch (DebugException e) {
		}
		// Without current values there is neither an endianness nor a null-byte history to use.
		if (currentValues == null) return null;
		String dataType = "HEX";
		String displayType = "DEFAULT";
		
		StringTokenizer tokenizer = new StringTokenizer(renderType, ":"); 
		if (tokenizer.hasMoreTokens())
			dataType = tokenizer.nextToken();

		if (tokenizer.hasMoreElements())
			displayType = tokenizer.nextToken();

		int endianess = BIG_ENDIAN;

		//if data is mixed endianess it cannot be edited as a primitive
		if (MemoryMapUtils.isMixedEndianness(currentValues)) {
			if (dataType.equals("16_BIT_INT") || dataType.equals("16_BIT_UINT") || 
					dataType.equals("16_BIT_HINT") || dataType.equals("32_BIT_INT")
					|| dataType.equals("32_BIT_UINT") || dataType.equals("32_BIT_HINT") 
					|| dataType.equals("32_BIT_FLOAT") || dataType.equals("64_BIT_INT")
					|| dataType.equals("64_BIT_FLOAT")) {
				// Editing a primitive type over bytes of mixed endianness is reported as an error
				// with severity code 3.
				throw new MemoryMapException("", MemoryMapLabels.MemoryMapConstants_13, selected.getLayout().getMappingFile(), 3);
			}
		}

		//determine the endianness of the data
		if(fRendering.getMemoryBlock() instanceof IMemoryBlockExtension) {
			// Endianness comes from the first current byte, exactly as in getString, so parsing
			// and rendering agree.
			if (currentValues[0].isBigEndian()) {
				endianess = BIG_ENDIAN;
			} else {
				endianess = LITTLE_ENDIAN;
			}
		}
		
		byte bytes[] = null;
		
		try {
			if (dataType.equals("16_BIT_INT")) { 
				bytes = getBytesForShort(expression, displayType, endianess);
				
			} else if (dataType.equals("16_BIT_UINT")){ 
				// Unsigned 16-bit values are parsed as int and then trimmed to 2 bytes. For
				// example, decimal "65535" big endian gives {0,0,FF,FF} and then {FF,FF}, while
				// "70000" gives {0,1,11,70} and throws.
				bytes = getBytesForInteger(expression, displayType, endianess);
				bytes = extractBytes(bytes,endianess, 2);
				
			} else if (dataType.equals("16_BIT_HINT")) {
				bytes = getBytesForInteger(expression, displayType, endianess);
				bytes = extractBytes(bytes,endianess, 2);
				
			} else if (dataType.equals("32_BIT_INT")) { 
				bytes = getBytesForInteger(expression, displayType, endianess);
	
			} else if (dataType.equals("32_BIT_UINT")) { 
				// Unsigned 32-bit values are parsed as long and trimmed to 4 bytes by the same
				// range rule.
				bytes = getBytesForLong(expression, displayType, endianess);
				bytes = extractBytes(bytes,endianess, 4);
				
			} else if (dataType.equals("32_BIT_HINT")) {
				bytes = getBytesForLong(expression, displayType, endianess);
				bytes = extractBytes(bytes,endianess, 4);
				
			} else if (dataType.equals("32_BIT_FLOAT")){ 
				bytes = getBytesForLong(expression, displayType, endianess);
				
			} else if (dataType.equals("64_BIT_INT")){ 
				bytes = getBytesForLong(expression, displayType, endianess);
				
			} else if (dataType.equals("64_BIT_FLOAT")){ 
				bytes = getBytesForLong(expression, displayType, endianess);
				
			} else if (dataType.equals("CHARACTER")) { 
				bytes = getBytesForCharacters(expression, displayType, endianess, currentValues);
				
			} else if (dataType.equals("HEX")) {
				bytes = getBytesForCharacters(expression, displayType, endianess, currentValues);
				
			} else if (dataType.equals("ASCII")) {
				bytes = getBytesForCharacters(expression, displayType, endianess, currentValues);
				
			} else if (dataType.equals("EBCDIC")) {
				bytes = getBytesForCharacters(expression, displayType, endianess, currentValues);
				
			} else if (dataType.equals("BITMASK")) {
				bytes = getBytesForShort(expression, displayType, endianess);

			} else if (dataType.equals("BIT")) {
				// BIT input is parsed as binary digits with no byte reordering.
				bytes = convertBitStringToByteArray(expression);
			}
				
			return bytes;
			
		} catch (NumberFormatException e) {
			return null;
		}
	}
	/**
	 * Parses a short-sized value. Decimal input must fit a signed short. Hex and binary digits are
	 * read most significant byte first and reversed for little endian; for example, hex "1234"
	 * gives {0x34, 0x12}. Their byte count follows the input length rather than being fixed at 2.
	 */
	private byte[] getBytesForShort(String data, String displayType, int endianess) {
		byte[] bytes = null;
		
		if (displayType.equals("DECIMAL")) {
			bytes = convertShortToByteArray(Short.parseShort(data), endianess);
		} else if (displayType.equals("HEX")) {
			bytes = convertHexStringToByteArray(data);
			if (endianess == LITTLE_ENDIAN) {
				bytes = reverseRawBytes(bytes);
			}
		} else if (displayType.equals("BINARY")){
			bytes = convertBitStringToByteArray(data);
			if (endianess == LITTLE_ENDIAN) {
				bytes = reverseRawBytes(bytes);
			}
		} else {
			//Display as Decimal
			bytes = convertShortToByteArray(Short.parseShort(data), endianess);
		}
		return bytes;	
	}
	
	/**
	 * Int counterpart of getBytesForShort: decimal gives exactly 4 bytes, while hex and binary
	 * keep the input's byte count.
	 */
	private byte[] getBytesForInteger(String data, String displayType, int endianess) {
		byte[] bytes = null;
		
		if (displayType.equals("DECIMAL")) {
			bytes = convertIntToByteArray(Integer.parseInt(data), endianess);
		} else if (displayType.equals("HEX")) {
			bytes = convertHexStringToByteArray(data);
			if (endianess == LITTLE_ENDIAN) {
				bytes = reverseRawBytes(bytes);
			}
		} else if (displayType.equals("BINARY")){
			bytes = convertBitStringToByteArray(data);
			if (endianess == LITTLE_ENDIAN) {
				bytes = reverseRawBytes(bytes);
			}
		} else {
			//Display as Decimal
			bytes = convertIntToByteArray(Integer.parseInt(data), endianess);
		}
		return bytes;
	}
	
	/**
	 * Long counterpart: decimal gives exactly 8 bytes, while hex and binary keep the input's byte
	 * count.
	 */
	private byte[] getBytesForLong(String data, String displayType, int endianess) {
		byte[] bytes = null;
		
		if (displayType.equals("DECIMAL")) {
			bytes = convertLongToByteArray(Long.parseLong(data), endianess);
		} else if (displayType.equals("HEX")) {
			bytes = convertHexStringToByteArray(data);
			// for endianess == BIG_ENDIAN no reversing is required
			if (endianess == LITTLE_ENDIAN) {
				bytes = reverseRawBytes(bytes);
			}
		} else if (displayType.equals("BINARY")){
			bytes = convertBitStringToByteArray(data);
			if (endianess == LITTLE_ENDIAN) {
				bytes = reverseRawBytes(bytes);
			}
		} else {
			//Display as Decimal
			bytes = convertLongToByteArray(Long.parseLong(data), endianess);
		}
		return bytes;
	}
	
	/**
	 * Trims a value to numBytes, throwing NumberFormatException when it has fewer bytes or when
	 * any dropped byte is non-zero.
	 */
	private byte[] extractBytes(byte[] bytes, int endianess, int numBytes) {
		
		//throw number format exception to indicate value is out of range
		if (numBytes > bytes.length) {
			throw new NumberFormatException();
		}
		
		//if big endianess check for front bytes
		if (endianess == BIG_ENDIAN) {
			//if any of the front bytes is not 0 throw NumberFormatException indicating invalid range
			for (int i = 0; i < bytes.length - numBytes; i++ ) {
				// For big endian, the dropped high bytes are at the front; for example,
				// {0,0,0x12,0x34} trimmed to 2 gives {0x12, 0x34}.
				if (bytes[i] != 0) throw new NumberFormatException();
			}
		  //create a new byte array and fill in last numBytes remaining
		  byte[] copy = new byte[numBytes];
		  for (int i = bytes.length - numBytes, j = 0; j < copy.length && i < bytes.length; j++, i++) {
		          copy[j] = bytes[i];
		      }
		  bytes = copy;
		} else {
			//if little endianess, check for rear bytes
			for (int i = numBytes; i < bytes.length; i++) {
				// For little endian, the dropped high bytes are at the end; for example,
				// {0x34,0x12,0,0} gives {0x34, 0x12}.
				if (bytes[i] != 0) throw new NumberFormatException();
			}
			  //create a new byte array and fill in first numBytes remaining
			  byte[] copy = new byte[numBytes];
			  for (int i = 0; i < copy.length ; i++) {
			          copy[i] = bytes[i];
			      }
			  bytes = copy;
		}

	  return bytes;
	}
	
	/**
	 * ASCII and EBCDIC text go through the code-page encoders, which use currentValues to restore
	 * null bytes. Any other display type is parsed as hex.
	 */
	private byte[] getBytesForCharacters(String data, String displayType, int endianess, MemoryByte[] currentValues) {
		byte[] bytes = null; 
		
		if (displayType.equals("ASCII")) {
			bytes = convertEncodingToByteArray(data,asciiCodePage, currentValues);
		} else if (displayType.equals("HEX")) {
			// hex values are only rendered in BIG_ENDIAN format so no need to reverse here
			bytes = convertHexStringToByteArray(data); 
		} else if (displayType.equals("EBCDIC")) {
			bytes = convertEncodingToByteArray(data,ebcdicCodePage, currentValues);
		} else {
			//Display as Hex
			bytes = convertHexStringToByteArray(data); 
		}
		
		return bytes;
	}
	
	public void updateASCIICodePage() {
		// Re-reads the ASCII code page preference; later conversions use the new value.
		asciiCodePage = DebugUITools.getPreferenceStore().getString("org.eclipse.debug.ui.defaultAsciiCodePage");
	}
	
	public void updateEBCDICCodePage() {
		// Re-reads the EBCDIC code page preference; later conversions use the new value.
		ebcdicCodePage = DebugUITools.getPreferenceStore().getString("org.eclipse.debug.ui.defaultEbcdicCodePage");	
	}

}
