// Stand-in for the Eclipse IDE: a workspace folder backed by a directory.
package org.eclipse.core.internal.resources;

import java.io.File;
import java.util.Arrays;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class Folder extends Resource implements IFolder {
	public Folder(File file, IPath fullPath) {
		super(file, fullPath);
	}

	public IResource[] members() {
		File[] children = file.listFiles();
		// A missing folder gives an empty array here, unlike Eclipse, which throws CoreException
		// for a folder that does not exist.
		return children == null ? new IResource[0] : Arrays.stream(children).sorted().map(this::member).toArray(IResource[]::new);
	}

	public IResource findMember(String path) {
		File member = new File(file, path);
		return member.exists() ? member(member) : null;
	}

	public IFolder getFolder(IPath path) {
		return new Folder(new File(file, path.toOSString()), getFullPath().append(path));
	}

	private Resource member(File member) {
		IPath path = getFullPath().append(new Path(file.toPath().relativize(member.toPath()).toString()));
		return member.isDirectory() ? new Folder(member, path) : new org.eclipse.core.internal.resources.File(member, path);
	}
}
