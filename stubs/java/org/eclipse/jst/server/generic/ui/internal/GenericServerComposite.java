// Stand-in for the Eclipse IDE: a generic server wizard page's body, laid out by its decorators.
package org.eclipse.jst.server.generic.ui.internal;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class GenericServerComposite extends Composite {
	public GenericServerComposite(Composite parent, GenericServerCompositeDecorator[] decorators) {
		super(parent, SWT.NONE);
		setLayout(new GridLayout(2, false));
		for (GenericServerCompositeDecorator decorator : decorators)
			decorator.decorate(this);
	}
}
