// Stand-in for the Eclipse IDE: a server runtime being edited.
package org.eclipse.wst.server.core;

import org.eclipse.core.runtime.IPath;

public interface IRuntimeWorkingCopy extends IRuntime {
	void setLocation(IPath path);
}
