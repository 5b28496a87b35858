package com.ibm.etools.iseries.rse.util.clprompter;

/**
 * The attributes of the label parameter the prompter puts ahead of a command's parameters: a
 * label of up to ten characters.
 */
class ClLabelAttributes extends ClAttributeList
{
	ClLabelAttributes()
	{
		super(4);
		addAttribute(new ClAttribute("Kwd", ClParm.LABEL_KWD, false)); //$NON-NLS-1$
		addAttribute(new ClAttribute("Type", "LABEL", false)); //$NON-NLS-1$ //$NON-NLS-2$
		addAttribute(new ClAttribute("Len", "10", false)); //$NON-NLS-1$ //$NON-NLS-2$
		addAttribute(new ClAttribute("Prompt", CLPrompterResources.CLPROMPTER_LABEL_PROMPT, false)); //$NON-NLS-1$
	}
}
