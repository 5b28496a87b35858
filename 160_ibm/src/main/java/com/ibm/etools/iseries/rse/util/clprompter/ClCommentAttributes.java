package com.ibm.etools.iseries.rse.util.clprompter;

/**
 * The attributes of the comment parameter the prompter puts after a command's parameters; its
 * position is added by the document.
 */
class ClCommentAttributes extends ClAttributeList
{
	ClCommentAttributes()
	{
		super(4);
		addAttribute(new ClAttribute("Kwd", ClParm.COMMENT_KWD, false)); //$NON-NLS-1$
		addAttribute(new ClAttribute("Type", "COMMENT", false)); //$NON-NLS-1$ //$NON-NLS-2$
		addAttribute(new ClAttribute("Prompt", CLPrompterResources.CLPROMPTER_COMMENT_PROMPT, false)); //$NON-NLS-1$
	}
}
