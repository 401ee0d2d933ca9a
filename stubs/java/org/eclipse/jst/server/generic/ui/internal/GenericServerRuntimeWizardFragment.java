// Stand-in for the Eclipse IDE: the wizard page of a generic server runtime. The wizard calls
// createComposite when the page is shown and exit when it is left.
package org.eclipse.jst.server.generic.ui.internal;

import java.util.Map;

import org.eclipse.jst.server.generic.servertype.definition.ServerRuntime;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.wst.server.core.TaskModel;
import org.eclipse.wst.server.ui.wizard.IWizardHandle;

public abstract class GenericServerRuntimeWizardFragment {
	/** The page's decorators, which the wizard asks whether the page is complete. */
	private GenericServerCompositeDecorator[] fDecorators = new GenericServerCompositeDecorator[0];
	private TaskModel taskModel;
	private IWizardHandle wizard;

	public void setTaskModel(TaskModel taskModel) {
		this.taskModel = taskModel;
	}

	public TaskModel getTaskModel() {
		return taskModel;
	}

	public IWizardHandle getWizard() {
		return wizard;
	}

	public Composite createComposite(Composite parent, IWizardHandle handle) {
		wizard = handle;
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new FillLayout());
		createContent(container, handle);
		return container;
	}

	public abstract void createContent(Composite parent, IWizardHandle handle);

	@SuppressWarnings("rawtypes")
	public ServerRuntime getServerTypeDefinition(String definitionId, Map properties) {
		return definitionId == null ? null : new ServerRuntime(definitionId, properties);
	}

	public boolean isComplete() {
		for (GenericServerCompositeDecorator decorator : fDecorators)
			if (decorator.validate())
				return false;
		return true;
	}

	public void exit() {
	}
}
