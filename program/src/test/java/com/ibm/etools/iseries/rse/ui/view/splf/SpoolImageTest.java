/*
 * Checks that a spooled file's page images stay usable when a later page cannot be decoded. A page
 * stream with a valid PNG first page and a second page of plain text is built and set into the
 * private printStream field. After moving to the next page, the image shown must be null or not
 * disposed. Each test needs an SWT display, and is skipped when none can be made.
 */
package com.ibm.etools.iseries.rse.ui.view.splf;

import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeNoException;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.junit.Before;
import org.junit.Test;

import com.ibm.as400.access.PrintObjectPageInputStream;

/** The page images of a spooled file. */
public class SpoolImageTest {

	@Before
	public void setUp() {
		try {
			if (Display.getCurrent() == null) new Display();
		} catch (SWTError e) {
			assumeNoException(e);
		}
	}

	private static byte[] png() {
		ImageLoader loader = new ImageLoader();
		// A 2x2, one-bit image with a black and white palette is enough to be a decodable page.
		loader.data = new ImageData[] { new ImageData(2, 2, 1, new PaletteData(new RGB[] { new RGB(0, 0, 0), new RGB(255, 255, 255) })) };
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		loader.save(out, SWT.IMAGE_PNG);
		return out.toByteArray();
	}

	@Test
	public void pageThatCannotBeDecodedLeavesNoDisposedImage() throws Exception {
		SpoolImage pages = new SpoolImage(Display.getCurrent());
		// the page stream of the system: a readable first page, a second that is no image
		Constructor<PrintObjectPageInputStream> c = PrintObjectPageInputStream.class.getDeclaredConstructor(byte[][].class);
		c.setAccessible(true);
		Field stream = SpoolImage.class.getDeclaredField("printStream"); //$NON-NLS-1$
		stream.setAccessible(true);
		// The cast to Object makes the byte[][] a single constructor argument; otherwise
		// newInstance would spread it into two arguments.
		stream.set(pages, c.newInstance((Object) new byte[][] { png(), "not an image".getBytes() })); //$NON-NLS-1$
		assertTrue(pages.getPageImage() != null);
		pages.nextPage();
		Image shown = pages.getPageImage();
		// Null is accepted for the bad page; only a disposed image fails the test.
		assertTrue(shown == null || !shown.isDisposed());
		pages.dispose();
	}
}
