// Stand-in for the Eclipse IDE: a module that can be deployed to a server.
package org.eclipse.wst.server.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IModule {
	String getName();

	IModuleType getModuleType();

	IProject getProject();

	Object loadAdapter(Class<?> adapter, IProgressMonitor monitor);
}
