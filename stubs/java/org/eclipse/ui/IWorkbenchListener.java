// Stand-in for the Eclipse IDE: told when the workbench shuts down.
package org.eclipse.ui;

public interface IWorkbenchListener {
	/** False vetoes the shutdown. */
	boolean preShutdown(IWorkbench workbench, boolean forced);

	void postShutdown(IWorkbench workbench);
}
