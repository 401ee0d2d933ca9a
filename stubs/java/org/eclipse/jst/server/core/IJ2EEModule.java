// Stand-in for the Eclipse IDE: a J2EE module's web content and Java output folders.
package org.eclipse.jst.server.core;

import org.eclipse.core.resources.IContainer;

public interface IJ2EEModule {
	IContainer[] getResourceFolders();

	IContainer[] getJavaOutputFolders();
}
