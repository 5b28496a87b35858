// Stand-in for the IBM i toolbox (outside code from the system's maker, not used from any registry): the
// pages of a spooled file, one page at a time; reading gives the bytes of the current page.
package com.ibm.as400.access;

import java.io.IOException;
import java.io.InputStream;

public class PrintObjectPageInputStream extends InputStream {

	private final byte[][] pages;
	private int current = 1;
	private int position;

	PrintObjectPageInputStream(byte[][] pages) {
		this.pages = pages;
	}

	private byte[] page() {
		return pages.length == 0 ? new byte[0] : pages[current - 1];
	}

	@Override
	public int read() throws IOException {
		byte[] page = page();
		return position < page.length ? page[position++] & 0xff : -1;
	}

	@Override
	public int read(byte[] buffer, int offset, int length) throws IOException {
		byte[] page = page();
		if (position >= page.length) return -1;
		int count = Math.min(length, page.length - position);
		System.arraycopy(page, position, buffer, offset, count);
		position += count;
		return count;
	}

	@Override
	public int available() throws IOException {
		return page().length - position;
	}

	public int getCurrentPageNumber() {
		return current;
	}

	public boolean nextPage() throws IOException {
		return selectPage(current + 1);
	}

	public boolean previousPage() throws IOException {
		return selectPage(current - 1);
	}

	public boolean selectPage(int page) throws IOException {
		if (page < 1 || page > pages.length) return false;
		current = page;
		position = 0;
		return true;
	}
}
