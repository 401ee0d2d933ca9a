// Stand-in for the Eclipse IDE: the wizard around a server wizard page.
package org.eclipse.wst.server.ui.wizard;

public interface IWizardHandle {
	/** Shows a message of an IStatus severity on the page, or clears it with null. */
	void setMessage(String message, int type);
}
