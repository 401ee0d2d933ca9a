// Stand-in for the Eclipse IDE: a file of a module.
package org.eclipse.wst.server.core.internal;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.wst.server.core.model.IModuleResource;

public record ModuleFile(IFile file, String getName, IPath getModuleRelativePath) implements IModuleResource {
	public long getModificationStamp() {
		return file.getLocation().toFile().lastModified();
	}

	public Object getAdapter(Class<?> adapter) {
		return adapter.isInstance(file) ? file : null;
	}
}
