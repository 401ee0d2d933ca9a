// Stand-in for the Eclipse IDE: a source locator that asks its participants.
package org.eclipse.debug.core.sourcelookup;

import org.eclipse.debug.core.model.ISourceLocator;

public interface ISourceLookupDirector extends ISourceLocator {
	void addParticipants(ISourceLookupParticipant[] participants);

	ISourceLookupParticipant[] getParticipants();
}
