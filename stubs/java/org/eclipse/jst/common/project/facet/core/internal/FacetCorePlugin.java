// Stand-in for the Eclipse IDE: the Java facet core plug-in.
package org.eclipse.jst.common.project.facet.core.internal;

import org.eclipse.core.runtime.Plugin;

public class FacetCorePlugin extends Plugin {
	private static final FacetCorePlugin PLUGIN = new FacetCorePlugin();

	public static FacetCorePlugin getDefault() {
		return PLUGIN;
	}
}
