package fr.calvedex.eclipse.resin.launcher;

import fr.calvedex.eclipse.resin.ResinLaunch;
import fr.calvedex.eclipse.resin.ResinPlugin;
import fr.calvedex.eclipse.resin.ResinPluginConstantes;

import java.io.File;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.jdt.launching.VMRunnerConfiguration;

/**
 * Writes the config file, then runs the Resin 2 server on it in a new VM, with every file of
 * <resin home>/lib on its classpath.
 */
public class Resin2Launcher extends ResinLaunch {

	public void launch(
		ILaunchConfiguration configuration,
		String mode,
		ILaunch launch,
		IProgressMonitor monitor)
		throws CoreException {

		String configFile = createConfigFile(configuration);
		File libDir = new File(ResinPlugin.getDefault().getPreferenceStore().getString(ResinPluginConstantes.PRE_HOME_DIR), "lib");
		String[] jars = libDir.list();
		String[] classpath = new String[jars.length];
		// File.list gives bare names, so each one is resolved against libDir; the classpath keeps
		// list's order.
		for (int i = 0; i < jars.length; i++) {
			classpath[i] = new File(libDir, jars[i]).getAbsolutePath();
		}

		VMRunnerConfiguration runConfig = new VMRunnerConfiguration(getMainClass(), classpath);
		runConfig.setProgramArguments(new String[] {"-conf", configFile});
		getVMRunner(configuration, mode).run(runConfig, launch, monitor);
	}

	protected String getMainClass() {
		return ResinPluginConstantes.RESIN2_CLASS;
	}
}
