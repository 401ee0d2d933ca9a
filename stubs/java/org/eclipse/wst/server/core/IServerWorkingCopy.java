// Stand-in for the Eclipse IDE: a server being edited.
package org.eclipse.wst.server.core;

import org.eclipse.core.runtime.IProgressMonitor;

public interface IServerWorkingCopy extends IServer {
	IServer getOriginal();

	void modifyModules(IModule[] add, IModule[] remove, IProgressMonitor monitor);

	IServer save(boolean force, IProgressMonitor monitor);
}
