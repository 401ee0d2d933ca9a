// Stand-in for the Eclipse IDE: a workspace file backed by a file on disk.
package org.eclipse.core.internal.resources;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;

public class File extends Resource implements IFile {
	public File(java.io.File file, IPath fullPath) {
		super(file, fullPath);
	}
}
