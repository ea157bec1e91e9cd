/*
 * Starts a Resin server launch by picking a version-specific launcher from the plugin's stored
 * version preference and handing the whole launch to it. The Resin 2 value selects Resin2Launcher
 * and the Resin 3 value selects Resin3Launcher, the same two values the preference page offers.
 * createConfigFile reads the config file path from the launch configuration and has ResinProject
 * write that file for the launch's project if it does not exist yet.
 */
package fr.calvedex.eclipse.resin;

import fr.calvedex.eclipse.resin.launcher.Resin2Launcher;
import fr.calvedex.eclipse.resin.launcher.Resin3Launcher;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.launching.AbstractJavaLaunchConfigurationDelegate;

public class ResinLaunch extends AbstractJavaLaunchConfigurationDelegate{

	public final static String ID = "fr.calvedex.eclipse.resin.resinLauncher";

	public ResinLaunch() {
		super();
	}

	public void launch(
		ILaunchConfiguration configuration,
		String mode,
		ILaunch launch,
		IProgressMonitor monitor)
		throws CoreException {
			
		String version = ResinPlugin.getDefault().getPreferenceStore().getString(ResinPluginConstantes.PRE_VERSION);
		ILaunchConfigurationDelegate launcher = null;
		if ( ResinPluginConstantes.PRE_VERSION_2.equals( version ) ) {
			launcher = new Resin2Launcher();
		}
		if ( ResinPluginConstantes.PRE_VERSION_3.equals( version ) ) {
			launcher = new Resin3Launcher();
		}			
		// The configuration, mode, launch and monitor pass through unchanged to the chosen
		// launcher.
		launcher.launch( configuration, mode, launch, monitor );
	}
	
	protected String createConfigFile(ILaunchConfiguration configuration) throws CoreException {
		// An absent attribute gives an empty path; the path is returned as read, whether or not a
		// file was written.
		String configFile = configuration.getAttribute(ResinPluginConstantes.LAUNCH_CONFIG_FILE, "");
		IJavaProject javaProject = getJavaProject(configuration);
		ResinProject resinProject = new ResinProject(javaProject);
		resinProject.createConfigFile(configFile);
		return configFile;
	}
}
