// Stand-in for the Eclipse IDE: a module of a project, with its type and its module delegate.
package org.eclipse.wst.server.core.internal;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.IModuleType;
import org.eclipse.wst.server.core.util.ProjectModule;

/**
 * Keeps the name, project and delegate given at construction. getModuleType makes a new type
 * object holding only the id on each call, so compare module types by getId, not identity.
 */
public class Module implements IModule {
	private final String name;
	private final String type;
	private final IProject project;
	private final ProjectModule delegate;

	public Module(String name, String type, IProject project, ProjectModule delegate) {
		this.name = name;
		this.type = type;
		this.project = project;
		this.delegate = delegate;
	}

	public String getName() {
		return name;
	}

	public IModuleType getModuleType() {
		return () -> type;
	}

	public IProject getProject() {
		return project;
	}

	public Object loadAdapter(Class<?> adapter, IProgressMonitor monitor) {
		return adapter.isInstance(delegate) ? delegate : null;
	}
}
