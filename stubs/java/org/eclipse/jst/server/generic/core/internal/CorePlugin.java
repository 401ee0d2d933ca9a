// Stand-in for the Eclipse IDE: the generic server core plug-in.
package org.eclipse.jst.server.generic.core.internal;

import org.eclipse.core.runtime.Plugin;

public class CorePlugin extends Plugin {
	private static final CorePlugin PLUGIN = new CorePlugin();

	public static CorePlugin getDefault() {
		return PLUGIN;
	}
}
