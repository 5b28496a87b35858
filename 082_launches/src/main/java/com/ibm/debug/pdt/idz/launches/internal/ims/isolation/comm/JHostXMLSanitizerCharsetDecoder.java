package com.ibm.debug.pdt.idz.launches.internal.ims.isolation.comm;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;

/**
 * Basic xml sanitizer for XML to be decoded with a given charset. Replaces all '\0' occurrences
 * with ' '. No other validation is done at this point.
 */
public class JHostXMLSanitizerCharsetDecoder extends CharsetDecoder {

	private CharsetDecoder fDecoder;
	
	/**
	 * 
	 * Constructs a {@link JHostXMLSanitizerCharsetDecoder} based on <code>decoder</code>.
	 *
	 * @param decoder
	 */
	private JHostXMLSanitizerCharsetDecoder(CharsetDecoder decoder) {
		// Copies the wrapped charset's size estimates so buffer sizing matches the underlying
		// decoder.
		super(decoder.charset(), decoder.averageCharsPerByte(), decoder.maxCharsPerByte());
		
		fDecoder = decoder;
		// set all error actions to the same
		fDecoder.onMalformedInput(super.malformedInputAction());
		fDecoder.onUnmappableCharacter(super.unmappableCharacterAction());
		// sets the replacement string for the decoder
		fDecoder.replaceWith(super.replacement());
	}
	
	/**
	 * 
	 * Constructs a {@link JHostXMLSanitizerCharsetDecoder} based off the readable charset string
	 * <code>charset</code>.
	 *
	 * @param charset
	 */
	public JHostXMLSanitizerCharsetDecoder(String charset) {
		this(Charset.forName(charset).newDecoder());
	}

	/**
	 * Wraps the decoder and ensures all '\0' occurrences are replaced by ' '.
	 */
	@Override
	protected CoderResult decodeLoop(ByteBuffer in, CharBuffer out) {
		int start_position = out.position();
		// Always passes endOfInput as false, whatever the outer caller's flag; end-of-input
		// handling goes through implFlush.
		CoderResult result = fDecoder.decode(in, out, false);
		
		// Scans only the chars written by this call; absolute get/put leave the buffer position
		// unchanged.
		for (int i = start_position; i < out.position(); i++) {
			if (out.get(i) == '\0') {
				out.put(i, ' ');
			}
		}
		
		// return decoder result, no other processing is required
		return result;
	}

	/* Purely pass through methods, not changing anything. This enables all methods necessary
	 * for the CharsetDecoder to actually use this instance outside of this file. */
	@Override
	public CodingErrorAction malformedInputAction() {
		return fDecoder.malformedInputAction();
	}

	@Override
	public CodingErrorAction unmappableCharacterAction() {
		return fDecoder.unmappableCharacterAction();
	}

	@Override
	public boolean isAutoDetecting() {
		return fDecoder.isAutoDetecting();
	}

	@Override
	public boolean isCharsetDetected() {
		return fDecoder.isCharsetDetected();
	}

	@Override
	public Charset detectedCharset() {
		return fDecoder.detectedCharset();
	}

	@Override
	protected void implReplaceWith(String newReplacement) {
		if (fDecoder != null) {
			fDecoder.replaceWith(newReplacement);
		}
	}

	@Override
	protected void implOnMalformedInput(CodingErrorAction newAction) {
		if (fDecoder != null) {
			fDecoder.onMalformedInput(newAction);
		}
	}

	@Override
	protected void implOnUnmappableCharacter(CodingErrorAction newAction) {
		if (fDecoder != null) {
			fDecoder.onUnmappableCharacter(newAction);
		}
	}

	@Override
	protected CoderResult implFlush(CharBuffer out) {
		CoderResult result = null;
		if (fDecoder != null) {
			// the wrapped decoder must be told end of input before it can be flushed
			result = fDecoder.decode(ByteBuffer.allocate(0), out, true);
			if (!result.isUnderflow()) {
				return result;
			}
			result = fDecoder.flush(out);
			// guarantee a result object is returned 
			result = (result != null) ? result : CoderResult.UNDERFLOW;
		}
		// Null only if fDecoder were unset, which cannot happen once construction finishes.
		return result;
	}

	@Override
	protected void implReset() {
		if (fDecoder != null) {			
			fDecoder.reset();
		}
	}

}
