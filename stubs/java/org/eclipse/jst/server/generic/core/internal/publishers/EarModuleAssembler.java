// Stand-in for the Eclipse IDE: assembles an enterprise application; here only its own files.
package org.eclipse.jst.server.generic.core.internal.publishers;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jst.server.generic.core.internal.GenericServer;
import org.eclipse.wst.server.core.IModule;

public class EarModuleAssembler extends AbstractModuleAssembler {
	public EarModuleAssembler(IModule module, GenericServer server, IPath assembleRoot) {
		super(module, server, assembleRoot);
	}
}
