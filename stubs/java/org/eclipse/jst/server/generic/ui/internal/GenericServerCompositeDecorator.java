// Stand-in for the Eclipse IDE: adds controls to a generic server wizard page.
package org.eclipse.jst.server.generic.ui.internal;

public interface GenericServerCompositeDecorator {
	void decorate(GenericServerComposite composite);

	/** True when the page has an error. */
	boolean validate();
}
