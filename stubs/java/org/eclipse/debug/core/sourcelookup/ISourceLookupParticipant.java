// Stand-in for the Eclipse IDE: one participant of a source lookup director.
package org.eclipse.debug.core.sourcelookup;

import org.eclipse.core.runtime.CoreException;

public interface ISourceLookupParticipant {
	String getSourceName(Object object) throws CoreException;
}
