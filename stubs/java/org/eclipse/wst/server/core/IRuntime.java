// Stand-in for the Eclipse IDE: a server runtime.
package org.eclipse.wst.server.core;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IRuntime {
	IRuntimeType getRuntimeType();

	IPath getLocation();

	Object loadAdapter(Class<?> adapter, IProgressMonitor monitor);
}
