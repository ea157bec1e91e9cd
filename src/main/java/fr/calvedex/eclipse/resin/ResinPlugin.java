package fr.calvedex.eclipse.resin;

import java.io.InputStream;
import java.util.ResourceBundle;

import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The plugin's activator: its preference store, its localized strings
 * (ResinPluginResources.properties) and the files at its root.
 */
public class ResinPlugin extends AbstractUIPlugin {
	private static ResinPlugin plugin;
	/**
	 * Loaded with the class; a missing bundle throws MissingResourceException there.
	 */
	private static ResourceBundle resourceBundle = ResourceBundle.getBundle("fr.calvedex.eclipse.resin.ResinPluginResources");

	public ResinPlugin() {
		plugin = this;
	}

	public static ResinPlugin getDefault() {
		return plugin;
	}

	public static String getResourceString(String key) {
		// An unknown key throws MissingResourceException rather than giving null.
		return resourceBundle.getString(key);
	}

	/**
	 * Opens a file at the plugin's root, null when there is none.
	 */
	public InputStream getRessourceFromPluginDir(String name) {
		// The leading slash looks the name up from the classpath root, not this class's package.
		return ResinPlugin.class.getResourceAsStream("/" + name);
	}
}
