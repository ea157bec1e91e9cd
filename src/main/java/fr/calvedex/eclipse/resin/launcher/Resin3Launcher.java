package fr.calvedex.eclipse.resin.launcher;

import fr.calvedex.eclipse.resin.ResinPluginConstantes;

/**
 * Launches Resin 3, the same way as Resin 2 but for its main class.
 */
public class Resin3Launcher extends Resin2Launcher {

	/**
	 * Everything else is inherited from the Resin 2 launch.
	 */
	protected String getMainClass() {
		return ResinPluginConstantes.RESIN3_CLASS;
	}
}
