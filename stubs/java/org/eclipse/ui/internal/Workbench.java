// Stand-in for the Eclipse IDE: the workbench. Its browser is not rendered: the stand-in records
// the addresses it was asked to open. Its active window is the active shell, if any.
package org.eclipse.ui.internal;

import java.net.URL;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchListener;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.browser.IWebBrowser;
import org.eclipse.ui.browser.IWorkbenchBrowserSupport;

public class Workbench implements IWorkbench, IWorkbenchBrowserSupport {
	private final Set<IWorkbenchListener> listeners = new CopyOnWriteArraySet<>();
	private final List<URL> opened = new CopyOnWriteArrayList<>();
	private volatile boolean running = true;

	public void addWorkbenchListener(IWorkbenchListener listener) {
		listeners.add(listener);
	}

	public void removeWorkbenchListener(IWorkbenchListener listener) {
		listeners.remove(listener);
	}

	/** False once close() has closed the workbench. */
	public boolean isRunning() {
		return running;
	}

	public IWorkbenchWindow getActiveWorkbenchWindow() {
		Shell shell = Display.getDefault().getActiveShell();
		return shell == null ? null : () -> shell;
	}

	public IWorkbenchBrowserSupport getBrowserSupport() {
		return this;
	}

	public IWebBrowser createBrowser(int style, String browserId, String name, String tooltip) {
		return opened::add;
	}

	/** The addresses that the workbench's browsers opened, in order. */
	public List<URL> getOpenedURLs() {
		return opened;
	}

	public boolean close() {
		for (IWorkbenchListener listener : listeners)
			if (!listener.preShutdown(this, false))
				return false;
		for (IWorkbenchListener listener : listeners)
			listener.postShutdown(this);
		running = false;
		return true;
	}
}
