// Stand-in for the Eclipse IDE: a file of a module.
package org.eclipse.wst.server.core.internal;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.wst.server.core.model.IModuleResource;

public class ModuleFile implements IModuleResource {
	private final IFile file;
	private final String name;
	private final IPath path;

	public ModuleFile(IFile file, String name, IPath path) {
		this.file = file;
		this.name = name;
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public IPath getModuleRelativePath() {
		return path;
	}

	public long getModificationStamp() {
		return file.getLocation().toFile().lastModified();
	}

	public Object getAdapter(Class<?> adapter) {
		return adapter.isInstance(file) ? file : null;
	}
}
