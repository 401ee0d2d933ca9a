// Stand-in for the Eclipse IDE: the running workbench.
package org.eclipse.ui;

import org.eclipse.ui.internal.Workbench;

public final class PlatformUI {
	private static final Workbench WORKBENCH = new Workbench();

	private PlatformUI() {
	}

	public static IWorkbench getWorkbench() {
		return WORKBENCH;
	}

	public static boolean isWorkbenchRunning() {
		return WORKBENCH.isRunning();
	}
}
