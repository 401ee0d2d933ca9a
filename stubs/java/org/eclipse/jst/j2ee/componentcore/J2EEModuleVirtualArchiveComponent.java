// Stand-in for the Eclipse IDE: an archive that a component references, such as a library jar.
package org.eclipse.jst.j2ee.componentcore;

import java.io.File;

import org.eclipse.wst.common.componentcore.resources.IVirtualComponent;
import org.eclipse.wst.common.componentcore.resources.IVirtualReference;

public class J2EEModuleVirtualArchiveComponent implements IVirtualComponent {
	private final String archiveType;
	private final File file;

	public J2EEModuleVirtualArchiveComponent(String archiveType, File file) {
		this.archiveType = archiveType;
		this.file = file;
	}

	public String getArchiveType() {
		return archiveType;
	}

	public File getUnderlyingDiskFile() {
		return file;
	}

	public IVirtualReference[] getReferences() {
		return new IVirtualReference[0];
	}
}
