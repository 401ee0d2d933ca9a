// Stand-in for the Eclipse IDE: the Java source lookup participant. The source name of a stack
// frame is what the Java debug model reports for it; here that is the frame object's text.
package org.eclipse.jdt.launching.sourcelookup.containers;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.sourcelookup.ISourceLookupParticipant;

public class JavaSourceLookupParticipant implements ISourceLookupParticipant {
	public String getSourceName(Object object) throws CoreException {
		return String.valueOf(object);
	}
}
