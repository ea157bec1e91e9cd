/*
 * Converts the Java project picked in a workbench selection into a Resin web project and reports
 * the outcome in a dialog. selectionChanged records the first selected element when it is a Java
 * project, and run later converts that recorded project, so a selection must arrive before run
 * does anything.
 */
package fr.calvedex.eclipse.resin;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class ConvertActionDelegate implements IObjectActionDelegate {

	private IWorkbenchPart targetPart;
	/**
	 * Set by the last selection whose first element was a Java project; a later selection of
	 * something else leaves it unchanged.
	 */
	private IJavaProject javaProject;

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		this.targetPart = targetPart;
	}

	public void run(IAction action) {
		if (javaProject == null)
			return;

		String result = ResinPlugin.getResourceString("convert.ok");
		ResinProject resinProject = new ResinProject(javaProject);
		try {
			resinProject.convert();
		} catch (CoreException e) {
			// A failed conversion replaces the success text with the failure text, then the
			// exception message on a new line.
			result = ResinPlugin.getResourceString("convert.cant") + "\n" + e.getMessage();
		}

		Shell shell = new Shell();
		MessageDialog.openInformation(
			shell,
			ResinPlugin.getResourceString("convert.title"),result);
		shell.dispose();
	}

	public void selectionChanged(IAction action, ISelection selection) {
		if (selection instanceof IStructuredSelection) {
			Object obj = ((IStructuredSelection) selection).getFirstElement();
			if (obj != null && obj instanceof IJavaProject) {
				javaProject = (IJavaProject) obj;
			}
		}
	}

}
