package com.ibm.debug.team.client.ui.internal.base;

import com.ibm.team.repository.client.ITeamRepository;

import org.eclipse.jface.viewers.LabelProvider;

public class TeamRepositoriesLabelProvider extends LabelProvider {
    
    /**
     * Get the text for the label for the element
     * @param element to get text label for
     * @return text label as a string
     * {@inheritDoc}
     * @see org.eclipse.jface.viewers.ILabelProvider#getText(java.lang.Object)
     */
    public String getText(Object element) {
        
        // Repositories show their name; any other element falls back to LabelProvider, which uses
        // toString and shows an empty string for null.
        if (element instanceof ITeamRepository) {
            ITeamRepository repository = (ITeamRepository)element;
            
            return repository.getName();
        }
        
        return super.getText(element);
    }
}
