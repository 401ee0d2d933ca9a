// Stand-in for the Eclipse IDE: the workbench's web browsers.
package org.eclipse.ui.browser;

public interface IWorkbenchBrowserSupport {
	int LOCATION_BAR = 1 << 1;
	int NAVIGATION_BAR = 1 << 2;

	IWebBrowser createBrowser(int style, String browserId, String name, String tooltip);
}
