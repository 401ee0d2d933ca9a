// Stand-in for the Eclipse IDE: a server runtime being edited.
package org.eclipse.wst.server.core;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IRuntimeWorkingCopy extends IRuntime {
	void setLocation(IPath path);

	IRuntime save(boolean force, IProgressMonitor monitor);
}
