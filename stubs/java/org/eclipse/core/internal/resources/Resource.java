// Stand-in for the Eclipse IDE: a workspace resource backed by a java.io.File.
package org.eclipse.core.internal.resources;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.stream.Stream;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;

public abstract class Resource implements IResource {
	protected final File file;
	private final IPath fullPath;

	protected Resource(File file, IPath fullPath) {
		this.file = file.getAbsoluteFile();
		this.fullPath = fullPath;
	}

	public String getName() {
		return file.getName();
	}

	public boolean exists() {
		return file.exists();
	}

	public IPath getLocation() {
		return Path.fromOSString(file.getPath());
	}

	public IPath getFullPath() {
		return fullPath;
	}

	public void refreshLocal(int depth, IProgressMonitor monitor) {
		// resources are read from disk whenever asked, so there is nothing to refresh
	}

	/**
	 * force is ignored here; in Eclipse, false makes the delete fail for resources that are out of
	 * sync with the file system.
	 */
	public void delete(boolean force, IProgressMonitor monitor) throws CoreException {
		try (Stream<java.nio.file.Path> paths = Files.walk(file.toPath())) {
			for (java.nio.file.Path p : (Iterable<java.nio.file.Path>) paths.sorted(Comparator.reverseOrder())::iterator)
				Files.delete(p);
		} catch (IOException e) {
			throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.core.resources", e.toString(), e));
		}
	}
}
