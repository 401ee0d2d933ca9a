// Stand-in for the Eclipse IDE: a source lookup director keeping its participants in order.
package org.eclipse.debug.core.sourcelookup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class AbstractSourceLookupDirector implements ISourceLookupDirector {
	private final List<ISourceLookupParticipant> participants = new ArrayList<>();

	public synchronized void addParticipants(ISourceLookupParticipant[] added) {
		participants.addAll(Arrays.asList(added));
	}

	public synchronized ISourceLookupParticipant[] getParticipants() {
		return participants.toArray(new ISourceLookupParticipant[0]);
	}
}
