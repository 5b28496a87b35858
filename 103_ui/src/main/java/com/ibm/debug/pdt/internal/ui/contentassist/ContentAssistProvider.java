package com.ibm.debug.pdt.internal.ui.contentassist;

import com.ibm.debug.pdt.internal.ui.util.FieldTextAssist;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.fieldassist.ComboContentAdapter;
import org.eclipse.swt.widgets.Combo;

/**
 * Content assist of the command field of the debug console: proposes commands as the user types.
 * The commands proposed are the ones the field lists, that is the commands entered before; the
 * project holds no list of an engine's commands by engine level.
 */
public class ContentAssistProvider extends FieldTextAssist
{
	private final Combo fCommandField;

	public ContentAssistProvider(Combo commandField)
	{
		super(commandField, new ComboContentAdapter(), new String[0]);
		fCommandField = commandField;
	}

	/**
	 * @param engineVersion the version of the engine the commands are for
	 * @param prefix only commands starting with it (ignoring case) are given; null gives all
	 * @return the commands of the field that can be proposed
	 */
	public String[] getProposals(String engineVersion, String prefix)
	{
		List<String> proposals = new ArrayList<String>();
		if (fCommandField != null && !fCommandField.isDisposed())
		{
			for (String command : fCommandField.getItems())
			{
				if (prefix == null || command.regionMatches(true, 0, prefix, 0, prefix.length()))
				{
					if (!proposals.contains(command))
						proposals.add(command);
				}
			}
		}
		return proposals.toArray(new String[proposals.size()]);
	}
}
