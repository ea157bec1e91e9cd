package fr.calvedex.eclipse.resin;

/**
 * Plugin ids, preference keys and launch attribute names shared by the launcher, project and
 * preference page.
 */
public interface ResinPluginConstantes {
	// plugin	
	public static final String PLUGIN_ID = "fr.calvedex.eclipse.resin";		
	public static final String PREFIX =  PLUGIN_ID + ".";
	
	// Class name
	public static final String RESIN2_CLASS = "com.caucho.server.http.HttpServer";
	public static final String RESIN3_CLASS = "com.caucho.server.http.ResinServer";
	
	// Preference keys	
	public static final String PRE_VERSION            = PREFIX + "version";				
	/**
	 * Values are the key plus a digit, e.g. "fr.calvedex.eclipse.resin.version2".
	 */
	public static final String PRE_VERSION_2          = PRE_VERSION + "2";
	public static final String PRE_VERSION_3          = PRE_VERSION + "3";	
	public static final String PRE_HOME_DIR           = PREFIX + "homeDir";	
	public static final String PRE_CONFIG_FILE        = PREFIX + "configFile";
	public static final String PRE_JAVAC_FILE         = PREFIX + "javac";	
	/**
	 * PREFIX already ends with a dot, so this yields "fr.calvedex.eclipse.resin..CODEBASE".
	 */
	public static final String CODEBASE               = PREFIX + ".CODEBASE";
			
	// launch settings
	public static final String WEBAPP_URI         = "URI";
	// the config file to use
	public static final String LAUNCH_CONFIG_FILE = "LAUNCH_CONFIG_FILE";
	// create the config file or not
	public static final String LAUNCH_CREATE_FILE = "LAUNCH_CREATE_FILE";

}
