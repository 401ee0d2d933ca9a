// Stand-in for the Eclipse IDE: the workbench.
package org.eclipse.ui;

import org.eclipse.ui.browser.IWorkbenchBrowserSupport;

public interface IWorkbench {
	void addWorkbenchListener(IWorkbenchListener listener);

	void removeWorkbenchListener(IWorkbenchListener listener);

	IWorkbenchWindow getActiveWorkbenchWindow();

	IWorkbenchBrowserSupport getBrowserSupport();

	boolean close();
}
