/*
 * Runs real Resin launches against the Resin home under stubs/resin. Its server classes print
 * their class name, the -conf path and each web-app of the config, and the test reads those lines
 * from the captured console. The first test launches both versions on a fresh config file and
 * checks what was written. The second checks that an existing file is reused unchanged. The third
 * expects a CoreException when the file's directory does not exist.
 */
package fr.calvedex.eclipse.resin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Display;
import org.junit.Test;

public class ResinLaunchTest {

	@Test
	public void runsTheChosenVersionOnAConfigFileFromItsTemplate() throws Exception {
		IJavaProject javaProject = AllTests.createJavaProject("webapp");
		// The web folder's location on disk, which the written web-app's app-dir must match; only
		// the path is used.
		String dir = javaProject.getProject().getFolder("web").getLocation().toOSString();
		// Each row holds the version preference, the expected main class, and the text the written
		// config must start with.
		String[][] versions = {
			{ResinPluginConstantes.PRE_VERSION_2, ResinPluginConstantes.RESIN2_CLASS, "<caucho.com>"},
			{ResinPluginConstantes.PRE_VERSION_3, ResinPluginConstantes.RESIN3_CLASS, "<resin "}};
		for (int i = 0; i < versions.length; i++) {
			File configFile = new File(Files.createTempDirectory("resin").toFile(), "resin.conf");
			String output = launch(javaProject, versions[i][0], configFile);
			String config = new String(Files.readAllBytes(configFile.toPath()));
			assertTrue(config, config.startsWith(versions[i][2]));
			// The helper sets the javac preference to an empty string, and the config must then
			// name the internal compiler.
			assertTrue(config, config.contains("compiler=\"internal\""));
			assertTrue(config, config.contains("<web-app id=\"/webapp\" app-dir=\"" + dir + "\"/>"));
			assertTrue(output, output.startsWith(versions[i][1] + " -conf " + configFile.getPath()));
			assertTrue(output, output.contains("web-app id=/webapp app-dir=" + dir));
		}
	}

	@Test
	public void leavesAnExistingConfigFileAsItIs() throws Exception {
		File configFile = new File(Files.createTempDirectory("resin").toFile(), "resin.conf");
		String config = "<caucho.com><web-app id=\"/kept\" app-dir=\"/srv/kept\"/></caucho.com>";
		Files.write(configFile.toPath(), config.getBytes());
		String output = launch(AllTests.createJavaProject("kept"), ResinPluginConstantes.PRE_VERSION_2, configFile);
		assertEquals(config, new String(Files.readAllBytes(configFile.toPath())));
		assertTrue(output, output.contains("web-app id=/kept app-dir=/srv/kept"));
	}

	@Test(expected = CoreException.class)
	public void failsWhenTheConfigFileCannotBeWritten() throws Exception {
		// Nothing creates target/missing, so the config file cannot be written and the launch must
		// throw CoreException.
		launch(AllTests.createJavaProject("unwritten"), ResinPluginConstantes.PRE_VERSION_3, new File("target/missing/resin.conf"));
	}

	/** Runs a Resin launch on the stand-in Resin home; returns what its console shows. */
	private String launch(IJavaProject javaProject, String version, File configFile) throws Exception {
		IPreferenceStore store = ResinPlugin.getDefault().getPreferenceStore();
		store.setValue(ResinPluginConstantes.PRE_VERSION, version);
		store.setValue(ResinPluginConstantes.PRE_HOME_DIR, new File("stubs/resin").getAbsolutePath());
		store.setValue(ResinPluginConstantes.PRE_JAVAC_FILE, "");
		ILaunchConfigurationWorkingCopy configuration =
			DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurationType(ResinLaunch.ID).newInstance(null, "resin");
		configuration.setAttribute(IJavaLaunchConfigurationConstants.ATTR_PROJECT_NAME, javaProject.getElementName());
		configuration.setAttribute(ResinPluginConstantes.LAUNCH_CONFIG_FILE, configFile.getPath());
		File console = new File(configFile.getParentFile(), "console.log");
		// The VM's output goes to this file, which is how the server's printed lines are read
		// back.
		configuration.setAttribute(IDebugUIConstants.ATTR_CAPTURE_IN_FILE, console.getPath());

		ILaunch launch = configuration.launch(ILaunchManager.RUN_MODE, null);
		String output = "";
		// Polls up to 200 times until a web-app line appears, dispatching pending UI events or
		// sleeping 50 ms when there are none, so the sleeps total at most 10 s.
		for (int i = 0; i < 200 && output.indexOf("web-app") == -1; i++) {
			if (!Display.getCurrent().readAndDispatch())
				Thread.sleep(50);
			output = console.exists() ? new String(Files.readAllBytes(console.toPath())) : "";
		}
		// The server sleeps after printing, so the launch is terminated here before the next one
		// starts.
		launch.terminate();
		return output;
	}
}
