/*
 * Turns a Java project into a Resin web project layout and writes a Resin configuration file for
 * it from a template. The Resin home directory is read from the preferences once, at construction,
 * and the classpath work uses it. convert adds each file in the Resin lib directory as a library
 * entry, drops the existing source entries, points the output at web/WEB-INF/classes, creates the
 * web folders, then registers src and web/WEB-INF/work as source folders. createConfigFile fills a
 * version-specific template with the javac setting, the web folder location and the project name.
 */
package fr.calvedex.eclipse.resin;

import fr.calvedex.eclipse.resin.util.SimpleTemplate;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceStatus;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;

public class ResinProject {
	
	public final static String WEB_DIR = "web";
	
	private IJavaProject javaProject;
	/**
	 * Read from the preference store at construction; a later preference change does not reach an
	 * existing instance.
	 */
	private String resinDir;
	private IPath resinPath;

	public ResinProject(IJavaProject javaProject) {
		this.javaProject = javaProject;
		resinDir = ResinPlugin.getDefault().getPreferenceStore().getString(ResinPluginConstantes.PRE_HOME_DIR);
		resinPath = new Path(resinDir);
	}
	
	private InputStream getConfigFile(){
		String version = ResinPlugin.getDefault().getPreferenceStore().getString(ResinPluginConstantes.PRE_VERSION);
		String resinConfFile = null;
		if ( ResinPluginConstantes.PRE_VERSION_2.equals( version ) ) {
			resinConfFile = "resin2.conf";
		}
		if ( ResinPluginConstantes.PRE_VERSION_3.equals( version ) ) {
			resinConfFile = "resin3.conf";
		}
		return ResinPlugin.getDefault().getRessourceFromPluginDir( resinConfFile );	
	}
	private void setFolderAsSourceEntry(IFolder folderHandle) throws CoreException {
		IClasspathEntry[] entries = javaProject.getRawClasspath();
		// Appends one source entry at the end and keeps the existing raw classpath order, e.g.
		// three entries become four with the new folder last.
		IClasspathEntry[] newEntries = new IClasspathEntry[entries.length + 1];
		System.arraycopy(entries, 0, newEntries, 0, entries.length);
		newEntries[entries.length] = JavaCore.newSourceEntry(folderHandle.getFullPath());
		javaProject.setRawClasspath(newEntries, null);
	}
	private void createFolder(IFolder folderHandle) throws CoreException {
		try {
			folderHandle.create(false, true, null);
		} catch (CoreException e) {
			// Only PATH_OCCUPIED is tolerated: the folder already exists, so it is refreshed from
			// disk with everything under it; any other failure is rethrown.
			if (e.getStatus().getCode() != IResourceStatus.PATH_OCCUPIED)
				throw e;

			folderHandle.refreshLocal(IResource.DEPTH_INFINITE, null);
		}
	}

	public void convert() throws CoreException {

		// Runs first, so a missing Resin lib directory stops the conversion before the source
		// entries or output location change.
		addResinJarToProjectClasspath();

		IFolder webFolder = javaProject.getProject().getFolder(WEB_DIR);
		IFolder webInfFolder = webFolder.getFolder("WEB-INF");
		IFolder classesFolder = webInfFolder.getFolder("classes");
		IFolder libFolder = webInfFolder.getFolder("lib");
		IFolder srcFolder = javaProject.getProject().getFolder("src");
		IFolder workFolder = webInfFolder.getFolder("work");

		//reset source directories
		clearDefaultSourceEntries();
		// Source entries are removed before src and work are appended again, so the final raw
		// classpath holds the earlier non-source entries, the Resin lib entries, then these two
		// source folders.
		javaProject.setOutputLocation(classesFolder.getFullPath(), null);

		//create necessary folders
		createFolder(webFolder);
		// Parents are created before children, since an IFolder can only be created once its
		// parent exists.
		createFolder(webInfFolder);
		createFolder(classesFolder);
		createFolder(libFolder);
		createFolder(srcFolder);
		createFolder(workFolder);

		//configure src and work as source folders
		setFolderAsSourceEntry(srcFolder);
		setFolderAsSourceEntry(workFolder);
	}
	private void addResinJarToProjectClasspath() throws CoreException {
		//add every jar of the resin lib directory to the classpath
		IClasspathEntry[] entries = javaProject.getRawClasspath();

		List cp = new ArrayList(entries.length + 1);
		cp.addAll(Arrays.asList(entries));

		IPath resinLib = resinPath.append("lib");
		File libDir = resinLib.toFile();
		// A missing or non-directory lib folder under the Resin home aborts with an error status
		// carrying the localized message.
		if (!(libDir.exists() && libDir.isDirectory())) {
			throw new CoreException(
				new Status(
					IStatus.ERROR,
					ResinPluginConstantes.PLUGIN_ID,
					1,
					ResinPlugin.getResourceString("project.cantfindresin"),
					null));
		}
		String[] jars = libDir.list();
		for (int i = 0; i < jars.length; i++) {
			// Each name listed in the lib directory, whatever its extension, becomes a library
			// entry; an entry already on the classpath is skipped, so repeating convert adds no
			// duplicates.
			IClasspathEntry entry = JavaCore.newLibraryEntry(resinLib.append(jars[i]), null, null);
			if (!cp.contains(entry))
				cp.add(entry);
		}

		javaProject.setRawClasspath(
			(IClasspathEntry[]) cp.toArray(new IClasspathEntry[cp.size()]),
			null);
	}
	private void clearDefaultSourceEntries() throws CoreException {
		IClasspathEntry[] entries = javaProject.getRawClasspath();
		// Keeps every non-source entry in its original order; only CPE_SOURCE entries are dropped.
		List cp = new ArrayList(entries.length + 1);
		for (int i = 0; i < entries.length; ++i) {
			if (entries[i].getEntryKind() != IClasspathEntry.CPE_SOURCE)
				cp.add(entries[i]);
		}

		javaProject.setRawClasspath(
			(IClasspathEntry[]) cp.toArray(new IClasspathEntry[cp.size()]),
			null);
	}
	private IPath getlibJarPath(String lib) {
		// Resolves a file name against the lib directory under the Resin home, e.g. "x.jar" gives
		// <home>/lib/x.jar.
		return resinPath.append("lib").append(lib);
	}

	public void createConfigFile(String configFile) throws CoreException {
		File file = new File(configFile);
		// An existing file is left untouched, so edits to a previously written config survive
		// later calls.
		if (file.exists())
			return;
		FileWriter writer = null;
		InputStream defaultConfigFile = null;
		try {
			String javac = ResinPlugin.getDefault().getPreferenceStore().getString(ResinPluginConstantes.PRE_JAVAC_FILE);
			String dir = javaProject.getProject().getFolder(WEB_DIR).getLocation().toOSString();
			String name = javaProject.getProject().getName();

			// An unset javac preference falls back to the value "internal".
			if (javac == null || javac.length() == 0)
				javac = "internal";

			// The javac, dir and name values are handed to template.print to fill the parsed
			// template.
			Map map = new HashMap();
			map.put("javac", javac);
			map.put("dir", dir);
			map.put("name", name);
			
			defaultConfigFile = getConfigFile();
			SimpleTemplate template = new SimpleTemplate();
			template.parse(new InputStreamReader(defaultConfigFile));
			writer = new FileWriter(file);
			writer.write(template.print(map));
			writer.close();
		} catch (IOException ioe) {
			// A failed read or write removes the partly written file, so a later call, which skips
			// existing files, writes it again instead of keeping a broken one.
			file.delete();
			throw new CoreException(new Status(IStatus.ERROR, ResinPluginConstantes.PLUGIN_ID, 1, ioe.getMessage(), ioe));
		} finally {
			try {
				defaultConfigFile.close();
				writer.close();
			} catch (NullPointerException npe) {
			} catch (IOException e) {
			}
		}
	}
}
