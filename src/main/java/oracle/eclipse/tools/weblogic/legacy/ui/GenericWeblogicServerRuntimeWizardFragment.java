/*
 * Provides the runtime wizard page for a generic server type. It builds the page from the server
 * type definition of the runtime held in the wizard's task model. When the page is left, it sets
 * the runtime location to the configured server root directory. Each step reaches the runtime
 * through getRuntimeDelegate, which adapts the "runtime" working copy from the task model and
 * yields null when none is stored. createContent builds a single decorator, gives it to the
 * composite, and also writes it into the inherited wizard fragment through reflection.
 */
package oracle.eclipse.tools.weblogic.legacy.ui;

import java.lang.reflect.Field;
import java.util.Map;

import oracle.eclipse.tools.weblogic.legacy.Plugin;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jst.server.generic.core.internal.GenericServerRuntime;
import org.eclipse.jst.server.generic.servertype.definition.ServerRuntime;
import org.eclipse.jst.server.generic.ui.internal.GenericServerComposite;
import org.eclipse.jst.server.generic.ui.internal.GenericServerCompositeDecorator;
import org.eclipse.jst.server.generic.ui.internal.GenericServerRuntimeWizardFragment;
import org.eclipse.jst.server.generic.ui.internal.ServerTypeDefinitionRuntimeDecorator;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.wst.server.core.IRuntimeWorkingCopy;
import org.eclipse.wst.server.ui.wizard.IWizardHandle;

public class GenericWeblogicServerRuntimeWizardFragment extends GenericServerRuntimeWizardFragment {

	public GenericWeblogicServerRuntimeWizardFragment() {
		super();
	}

	/**
	 * Looks up the instance properties and the server type definition only when a runtime exists.
	 * With no runtime, both stay null and the decorator is built from nulls.
	 */
	@SuppressWarnings("unchecked")
	public void createContent(Composite parent, IWizardHandle handle) {
		Map properties = null;
		ServerRuntime definition = null;
		if (getRuntimeDelegate() != null) {
            properties = getRuntimeDelegate().getServerInstanceProperties();
            // The definition is chosen by the runtime type id together with the current instance
            // properties, so changed properties can select a different definition.
            definition = getServerTypeDefinition(getServerDefinitionId(), properties);
        }
		
		@SuppressWarnings("restriction")
		GenericServerCompositeDecorator[] decorators = { new ServerTypeDefinitionRuntimeDecorator(definition, properties, getWizard(), getRuntimeDelegate())};
		new GenericServerComposite(parent, decorators);

		// If the reflective lookup or write fails, for example because the field is absent, the
		// exception is only logged and the composite built above stays on the page.
		try {
			// set the superclass's private field fDecorators
			Field f = GenericServerRuntimeWizardFragment.class.getDeclaredField("fDecorators");
			f.setAccessible(true);
			f.set(this, decorators);
		} catch (Exception e) {
			Plugin.log(e);
		}			
	}

	/**
	 * The runtime type id serves as the server definition id. Returns null when there is no
	 * runtime or the id is empty.
	 */
	private String getServerDefinitionId() {
		String currentDefinition = null;
		if (getRuntimeDelegate() != null) {
			currentDefinition = getRuntimeDelegate().getRuntime().getRuntimeType().getId();
        }
		if (currentDefinition != null && currentDefinition.length() > 0) {
            return currentDefinition;
        }
		return null;
	}
	
	// set the runtime location to the server root directory
	public void exit() {
	        // The inherited exit runs first, so the location set below is applied after it.
	        super.exit();
	        GenericServerRuntime runtime = getRuntimeDelegate();
			if (runtime == null) {
                return;
            }
	        @SuppressWarnings("unchecked")
			Map properties = runtime.getServerInstanceProperties();
	        // The location is taken from the instance property "serverRootDirectory" as it stands
	        // when the page is left.
	        String wDir = (String) properties.get("serverRootDirectory");
	        runtime.getRuntimeWorkingCopy().setLocation(new Path(wDir));
	    }
	
	    /**
	     * Adapts the working copy stored under "runtime" in the wizard task model to
	     * GenericServerRuntime. Returns null when no working copy is stored, and every caller
	     * checks for that.
	     */
	    @SuppressWarnings("restriction")
		private GenericServerRuntime getRuntimeDelegate() {
            IRuntimeWorkingCopy wc = (IRuntimeWorkingCopy) getTaskModel().getObject(
                            "runtime");
            if (wc == null) {
                return null;
            }
            return (GenericServerRuntime) wc.loadAdapter(GenericServerRuntime.class,
                            new NullProgressMonitor());
	    }
		
}
