/*
 * Runs the convert action on a new Java project in two cases: a Resin home whose lib directory
 * holds one jar, and a Resin home with no lib. The helper sets the Resin home preference, selects
 * the project and runs the action. Meanwhile a timer waits for the action's message dialog, reads
 * its title and message, and closes it so that run can return. The tests then check the workspace.
 * In the first case they look for the new folders, the output location and the classpath entries;
 * in the second they check that nothing changed.
 */
package fr.calvedex.eclipse.resin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

public class ConvertActionDelegateTest {

	@Test
	public void convertsTheSelectedProjectWithTheResinLibraries() throws Exception {
		File resinHome = Files.createTempDirectory("resin").toFile();
		new File(resinHome, "lib").mkdir();
		// An empty file is enough, because only its path is checked, as a library entry on the
		// classpath.
		new File(resinHome, "lib/resin.jar").createNewFile();
		IJavaProject javaProject = AllTests.createJavaProject("converted");

		assertEquals(ResinPlugin.getResourceString("convert.ok"), convert(javaProject, resinHome));

		IProject project = javaProject.getProject();
		assertTrue(project.getFolder("web/WEB-INF/lib").exists());
		IPath path = project.getFullPath();
		assertEquals(path.append("web/WEB-INF/classes"), javaProject.getOutputLocation());
		// Expected order: the JRE, the jar from lib, the original src, then web/WEB-INF/work as a
		// second source folder.
		assertArrayEquals(new IClasspathEntry[] {
			JavaRuntime.getDefaultJREContainerEntry(),
			JavaCore.newLibraryEntry(new Path(resinHome.getPath()).append("lib/resin.jar"), null, null),
			JavaCore.newSourceEntry(path.append("src")),
			JavaCore.newSourceEntry(path.append("web/WEB-INF/work"))}, javaProject.getRawClasspath());
	}

	@Test
	public void leavesTheProjectAloneWhenResinHomeHasNoLib() throws Exception {
		IJavaProject javaProject = AllTests.createJavaProject("unconverted");
		// Saved before the action so that the test can show the classpath is unchanged afterwards.
		IClasspathEntry[] classpath = javaProject.getRawClasspath();

		assertEquals(
			ResinPlugin.getResourceString("convert.cant") + "\n" + ResinPlugin.getResourceString("project.cantfindresin"),
			convert(javaProject, Files.createTempDirectory("resin").toFile()));
		assertArrayEquals(classpath, javaProject.getRawClasspath());
		assertFalse(javaProject.getProject().getFolder("web").exists());
	}

	/** Runs the action as Eclipse does; closes its dialog and returns the message shown. */
	private String convert(IJavaProject javaProject, File resinHome) {
		ResinPlugin.getDefault().getPreferenceStore().setValue(ResinPluginConstantes.PRE_HOME_DIR, resinHome.getPath());
		ConvertActionDelegate action = new ConvertActionDelegate();
		action.selectionChanged(null, new StructuredSelection(javaProject));
		// Title at index 0, message at index 1; the timer runnable fills them, and they are read
		// after run returns.
		final String[] dialog = new String[2];
		final Display display = Display.getCurrent();
		// Scheduled before run so that it fires from the event loop that spins while the dialog is
		// open. It polls every 100 ms until it finds a shell whose data is a MessageDialog, the
		// JFace window that owns it.
		display.timerExec(100, new Runnable() {
			public void run() {
				Shell[] shells = display.getShells();
				for (int i = 0; i < shells.length; i++) {
					if (shells[i].getData() instanceof MessageDialog) {
						dialog[0] = shells[i].getText();
						// an image label, then the message label
						dialog[1] = ((Label) AllTests.controls(shells[i], Label.class).get(1)).getText();
						((MessageDialog) shells[i].getData()).close();
						return;
					}
				}
				display.timerExec(100, this);
			}
		});
		action.run(null);
		assertEquals(ResinPlugin.getResourceString("convert.title"), dialog[0]);
		return dialog[1];
	}
}
