// Stand-in for the Eclipse IDE: a web browser of the workbench.
package org.eclipse.ui.browser;

import java.net.URL;

public interface IWebBrowser {
	void openURL(URL url);
}
