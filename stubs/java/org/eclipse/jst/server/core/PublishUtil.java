// Stand-in for the Eclipse IDE: copies module resources to a folder on disk, skipping files
// whose copy is already current.
package org.eclipse.jst.server.core;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.server.core.internal.ModuleFile;
import org.eclipse.wst.server.core.internal.ModuleFolder;
import org.eclipse.wst.server.core.model.IModuleResource;

public final class PublishUtil {
	private PublishUtil() {
	}

	/** Returns the statuses of the copies that failed. */
	public static IStatus[] publishSmart(IModuleResource[] resources, IPath path, IProgressMonitor monitor) {
		List<IStatus> status = new ArrayList<>();
		// Files in the target folder that match no resource are left in place here, whereas the
		// IDE's smart publish deletes them so the folder mirrors the module.
		for (IModuleResource resource : resources) {
			File target = path.append(resource.getModuleRelativePath()).append(resource.getName()).toFile();
			if (resource instanceof ModuleFolder) {
				target.mkdirs();
				status.addAll(Arrays.asList(publishSmart(((ModuleFolder) resource).members(), path, monitor)));
				continue;
			}
			File source = ((IFile) ((ModuleFile) resource).getAdapter(IFile.class)).getLocation().toFile();
			try {
				if (target.lastModified() != source.lastModified()) {
					target.getParentFile().mkdirs();
					Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
				}
			} catch (IOException e) {
				status.add(new Status(IStatus.ERROR, "org.eclipse.jst.server.core", "Could not copy " + source + " to " + target, e));
			}
		}
		return status.toArray(new IStatus[0]);
	}
}
