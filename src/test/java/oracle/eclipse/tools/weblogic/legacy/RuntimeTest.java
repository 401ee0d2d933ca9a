/*
 * Covers defining an 8.1 or 9.1 WebLogic runtime. The wizard fragment is driven through its SWT
 * widgets; the runtime delegate's validate checks that a home is given, that the folder is a
 * WebLogic home, and that its version matches the runtime type; and getVMInstall takes the JDK
 * from the home's commEnv script. Fixtures.home builds a home folder for the version string it is
 * given.
 */
package oracle.eclipse.tools.weblogic.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.weblogic.legacy.ui.GenericWeblogicServerRuntimeWizardFragment;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wst.server.core.IRuntimeWorkingCopy;
import org.eclipse.wst.server.core.ServerCore;
import org.eclipse.wst.server.core.TaskModel;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Defining a WebLogic runtime through its wizard page, its validation and its Java VM. */
public class RuntimeTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void wizardPageTakesTheHomeThatValidatesAndNamesTheJdk() throws Exception {
		File home = Fixtures.home(tmp.newFolder(), "8.1.6.0");
		IRuntimeWorkingCopy runtime = ServerCore.findRuntimeType(Fixtures.RT81).createRuntime("wls81", null);
		TaskModel model = new TaskModel();
		model.putObject(TaskModel.TASK_RUNTIME, runtime);
		GenericWeblogicServerRuntimeWizardFragment page = new GenericWeblogicServerRuntimeWizardFragment();
		page.setTaskModel(model);
		List<String> messages = new ArrayList<>();
		Shell shell = new Shell(Display.getDefault());
		// The message callback records each report as "type message", so the latest entry shows
		// what the page currently displays.
		page.createComposite(shell, (message, type) -> messages.add(type + " " + message));

		assertEquals("WebLogic Home:", Fixtures.find(shell, Label.class).get(0).getText());
		Text homeField = Fixtures.find(shell, Text.class).get(0);
		// The temp root is not a WebLogic home, so the page must stay incomplete.
		homeField.setText(tmp.getRoot().getPath());
		assertFalse(page.isComplete());
		homeField.setText(home.getPath());
		assertTrue(page.isComplete());
		// Once the home is valid, the last report has type 0 and a null message.
		assertEquals("0 null", messages.get(messages.size() - 1));
		page.exit();
		shell.dispose();

		// After exit, the runtime's location is the home that was typed into the field.
		assertEquals(new Path(home.getPath()), runtime.getLocation());
		LegacyWebLogicServerRuntime delegate = (LegacyWebLogicServerRuntime) runtime.loadAdapter(LegacyWebLogicServerRuntime.class, null);
		assertTrue(delegate.validate().isOK());
		// For this fixture home, the VM install is the jdk folder inside the home.
		assertEquals(new File(home, "jdk"), delegate.getVMInstall().getInstallLocation());
	}

	@Test
	public void homeInstalledOnWindowsNamesItsJdkInCommEnvCmd() throws Exception {
		File home = Fixtures.home(tmp.newFolder(), "8.1");
		// With commEnv.sh deleted, only the Windows script commEnv.cmd is left to name the JDK.
		new File(home, "common/bin/commEnv.sh").delete();
		// The script uses CRLF line ends; the expected path below has no trailing carriage return,
		// so the \r after the JAVA_HOME value must be dropped.
		Fixtures.write(new File(home, "common/bin/commEnv.cmd"), "@rem Windows\r\nset JAVA_HOME=C:\\bea\\jdk142_08\r\n");
		IRuntimeWorkingCopy runtime = ServerCore.findRuntimeType(Fixtures.RT81).createRuntime("wls81", null);
		runtime.setLocation(new Path(home.getPath()));
		LegacyWebLogicServerRuntime delegate = (LegacyWebLogicServerRuntime) runtime.loadAdapter(LegacyWebLogicServerRuntime.class, null);
		assertEquals(new File("C:\\bea\\jdk142_08"), delegate.getVMInstall().getInstallLocation());
	}

	@Test
	public void validateRejectsNoHomeAForeignFolderAndTheOtherVersion() throws Exception {
		// A home of a single space is treated the same as no home at all.
		assertError("The WebLogic Server home directory must be specified.", Fixtures.RT81, " ");
		File folder = tmp.newFolder();
		assertError(folder + " is not a WebLogic Server home directory.", Fixtures.RT81, folder.getPath());
		File home91 = Fixtures.home(tmp.newFolder(), "9.1.0.0");
		assertError("The WebLogic Server at " + home91 + " is not version 8.1: it is version 9.1.", Fixtures.RT81, home91.getPath());
		assertTrue(validate(Fixtures.RT91, home91.getPath()).isOK());
	}

	/**
	 * Builds a runtime with id "r" and sets the home by putting serverRootDirectory straight into
	 * the instance property map rather than calling setLocation.
	 */
	@SuppressWarnings("unchecked")
	private static IStatus validate(String runtimeType, String home) throws Exception {
		LegacyWebLogicServerRuntime runtime = (LegacyWebLogicServerRuntime) ServerCore.findRuntimeType(runtimeType).createRuntime("r", null)
				.loadAdapter(LegacyWebLogicServerRuntime.class, null);
		runtime.getServerInstanceProperties().put("serverRootDirectory", home);
		return runtime.validate();
	}

	/**
	 * Requires both ERROR severity and the exact message text.
	 */
	private static void assertError(String message, String runtimeType, String home) throws Exception {
		IStatus status = validate(runtimeType, home);
		assertEquals(IStatus.ERROR, status.getSeverity());
		assertEquals(message, status.getMessage());
	}
}
