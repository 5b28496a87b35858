// Stand-in for CDT's traditional memory rendering: a memory rendering that shows the address, radix and text
// columns of a memory block's bytes, with a popup menu to pick the radix and the text encoding.
package org.eclipse.cdt.debug.ui.memory.traditional;

import org.eclipse.debug.ui.memory.AbstractMemoryRendering;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

public class TraditionalRendering extends AbstractMemoryRendering
{
	public static final String PREF_BYTES_PER_COLUMN = "bytesPerColumn"; //$NON-NLS-1$
	public static final String PREF_COLUMN_COUNT = "columnCount"; //$NON-NLS-1$
	public static final String PREF_RADIX = "radix"; //$NON-NLS-1$

	protected Rendering fRendering;

	protected Color colorBackground;
	protected Color colorText;
	protected Color colorAddress;

	public TraditionalRendering(String id)
	{
		super(id);
	}

	@Override
	public Control createControl(Composite parent)
	{
		allocateColors();
		fRendering = new Rendering(parent, this);
		applyPreferences();
		createMenus();
		return fRendering;
	}

	@Override
	public Control getControl()
	{
		return fRendering;
	}

	public Color getColorBackground()
	{
		return colorBackground;
	}

	public Color getColorText()
	{
		return colorText;
	}

	public Color getColorAddress()
	{
		return colorAddress;
	}

	public void allocateColors()
	{
		// This stub takes fixed system colors from the display, whereas CDT's rendering reads its
		// colors from its preferences.
		Display display = Display.getDefault();
		colorBackground = display.getSystemColor(SWT.COLOR_LIST_BACKGROUND);
		colorText = display.getSystemColor(SWT.COLOR_LIST_FOREGROUND);
		colorAddress = display.getSystemColor(SWT.COLOR_DARK_BLUE);
	}

	/** Applies the stored layout (bytes per column, columns, radix); unset values keep the defaults. */
	public void applyPreferences()
	{
		if (fRendering == null || fRendering.isDisposed())
			return;
		IPreferenceStore store = TraditionalRenderingPlugin.getDefault().getPreferenceStore();
		int bytesPerColumn = store.getInt(PREF_BYTES_PER_COLUMN);
		if (bytesPerColumn > 0)
			fRendering.setBytesPerColumn(bytesPerColumn);
		int columnCount = store.getInt(PREF_COLUMN_COUNT);
		if (columnCount > 0)
			fRendering.setColumnCount(columnCount);
		int radix = store.getInt(PREF_RADIX);
		if (radix > 0)
			fRendering.setRadix(radix);
		fRendering.setColors(colorBackground, colorText);
	}

	/** Creates the popup menu: the Radix and Text submenus, Reset To Base Address and Refresh. */
	public void createMenus()
	{
		// In this stub the menu holds only the radix and text submenus, Reset To Base Address and
		// Refresh. CDT's rendering offers more actions, such as copying.
		createPopupMenu(fRendering);
		createPopupMenu(fRendering.getTextWidget());
		getPopupMenuManager().addMenuListener(new IMenuListener()
		{
			public void menuAboutToShow(IMenuManager manager)
			{
				MenuManager radixMenu = new MenuManager(TraditionalRenderingMessages.getString("TraditionalRendering.RADIX")); //$NON-NLS-1$
				radixMenu.add(new RadixAction("TraditionalRendering.RADIX_HEX", Rendering.RADIX_HEX)); //$NON-NLS-1$
				radixMenu.add(new RadixAction("TraditionalRendering.RADIX_DECIMAL_SIGNED", Rendering.RADIX_DECIMAL_SIGNED)); //$NON-NLS-1$
				radixMenu.add(new RadixAction("TraditionalRendering.RADIX_DECIMAL_UNSIGNED", Rendering.RADIX_DECIMAL_UNSIGNED)); //$NON-NLS-1$
				radixMenu.add(new RadixAction("TraditionalRendering.RADIX_OCTAL", Rendering.RADIX_OCTAL)); //$NON-NLS-1$
				radixMenu.add(new RadixAction("TraditionalRendering.RADIX_BINARY", Rendering.RADIX_BINARY)); //$NON-NLS-1$
				manager.add(radixMenu);

				MenuManager textMenu = new MenuManager(TraditionalRenderingMessages.getString("TraditionalRendering.TEXT")); //$NON-NLS-1$
				textMenu.add(new TextModeAction("TraditionalRendering.ISO-8859-1", Rendering.TEXT_ISO_8859_1)); //$NON-NLS-1$
				textMenu.add(new TextModeAction("TraditionalRendering.USASCII", Rendering.TEXT_USASCII)); //$NON-NLS-1$
				textMenu.add(new TextModeAction("TraditionalRendering.UTF8", Rendering.TEXT_UTF8)); //$NON-NLS-1$
				manager.add(textMenu);

				manager.add(new Action(TraditionalRenderingMessages.getString("TraditionalRendering.RESET_TO_BASE_ADDRESS")) //$NON-NLS-1$
				{
					public void run()
					{
						fRendering.gotoAddress(fRendering.getBigBaseAddress());
					}
				});
				manager.add(new Action(TraditionalRenderingMessages.getString("TraditionalRendering.REFRESH")) //$NON-NLS-1$
				{
					public void run()
					{
						fRendering.refresh();
					}
				});
			}
		});
	}

	@Override
	public void firePropertyChangedEvent(PropertyChangeEvent event)
	{
		super.firePropertyChangedEvent(event);
	}

	@Override
	public void becomesVisible()
	{
		super.becomesVisible();
		if (fRendering != null && !fRendering.isDisposed())
			fRendering.refresh();
	}

	@Override
	public void dispose()
	{
		if (fRendering != null && !fRendering.isDisposed())
			fRendering.dispose();
		super.dispose();
	}

	private class RadixAction extends Action
	{
		private final int fRadix;

		RadixAction(String key, int radix)
		{
			super(TraditionalRenderingMessages.getString(key), IAction.AS_RADIO_BUTTON);
			fRadix = radix;
			setChecked(fRendering.getRadix() == radix);
		}

		public void run()
		{
			fRendering.setRadix(fRadix);
		}
	}

	private class TextModeAction extends Action
	{
		private final int fMode;

		TextModeAction(String key, int mode)
		{
			super(TraditionalRenderingMessages.getString(key), IAction.AS_RADIO_BUTTON);
			fMode = mode;
			setChecked(fRendering.getTextMode() == mode);
		}

		public void run()
		{
			fRendering.setTextMode(fMode);
		}
	}
}
