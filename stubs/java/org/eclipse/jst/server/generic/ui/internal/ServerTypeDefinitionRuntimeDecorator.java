// Stand-in for the Eclipse IDE: one labelled field per runtime property of the definition. An
// edit goes into the runtime's instance properties and the runtime is validated again.
package org.eclipse.jst.server.generic.ui.internal;

import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jst.server.generic.core.internal.GenericServerRuntime;
import org.eclipse.jst.server.generic.servertype.definition.ServerRuntime;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wst.server.ui.wizard.IWizardHandle;
import org.w3c.dom.Element;

/**
 * Every runtime property gets a plain text field here, whereas the Eclipse decorator chooses the
 * control by the property's type, for example a checkbox for a boolean or a field with a browse
 * button for a directory.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class ServerTypeDefinitionRuntimeDecorator implements GenericServerCompositeDecorator {
	private final ServerRuntime definition;
	private final Map properties;
	private final IWizardHandle wizard;
	private final GenericServerRuntime runtime;

	public ServerTypeDefinitionRuntimeDecorator(ServerRuntime definition, Map properties, IWizardHandle wizard, GenericServerRuntime runtime) {
		this.definition = definition;
		this.properties = properties;
		this.wizard = wizard;
		this.runtime = runtime;
	}

	public void decorate(GenericServerComposite composite) {
		if (definition == null)
			return;
		for (Element property : definition.getProperty()) {
			if (!"runtime".equals(property.getAttribute("context")))
				continue;
			String id = property.getAttribute("id");
			new Label(composite, SWT.NONE).setText(property.getAttribute("label"));
			Text text = new Text(composite, SWT.BORDER);
			text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			Object value = properties.get(id);
			text.setText(value == null ? property.getAttribute("default") : value.toString());
			text.addModifyListener(e -> {
				properties.put(id, text.getText());
				runtime.setServerInstanceProperties(properties);
				validate();
			});
		}
	}

	public boolean validate() {
		IStatus status = runtime.validate();
		wizard.setMessage(status.isOK() ? null : status.getMessage(), status.getSeverity());
		return !status.isOK();
	}
}
