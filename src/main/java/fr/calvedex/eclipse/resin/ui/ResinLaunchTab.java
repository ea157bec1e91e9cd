/*
 * Shows a label and a text field for the project name and another pair for the config file path,
 * and copies both between those fields and the launch configuration's attributes. initializeFrom
 * fills the fields, using an empty string when an attribute is unset, and performApply writes the
 * text back as typed. Each keystroke calls updateLaunchConfigurationDialog so that the dialog
 * refreshes its state.
 */
package fr.calvedex.eclipse.resin.ui;

import fr.calvedex.eclipse.resin.ResinPlugin;
import fr.calvedex.eclipse.resin.ResinPluginConstantes;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Sets what ResinLaunch reads: the Java project and the path of the config file to write.
 */
public class ResinLaunchTab extends AbstractLaunchConfigurationTab {
	private Text project;
	private Text configFile;

	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		// Two columns, so that each createText call fills one row: its label on the left, then its
		// field stretched across the second column.
		composite.setLayout(new GridLayout(2, false));
		project = createText(composite, ResinPlugin.getResourceString("launch.project"));
		configFile = createText(composite, ResinPlugin.getResourceString("launch.configFile"));
		setControl(composite);
	}

	private Text createText(Composite parent, String label) {
		new Label(parent, SWT.NONE).setText(label);
		Text text = new Text(parent, SWT.BORDER);
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		text.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				updateLaunchConfigurationDialog();
			}
		});
		return text;
	}

	/**
	 * Nothing is set here, so a new configuration has no project and no config file until the user
	 * types them.
	 */
	public void setDefaults(ILaunchConfigurationWorkingCopy configuration) {
	}

	public void initializeFrom(ILaunchConfiguration configuration) {
		try {
			project.setText(configuration.getAttribute(IJavaLaunchConfigurationConstants.ATTR_PROJECT_NAME, ""));
			configFile.setText(configuration.getAttribute(ResinPluginConstantes.LAUNCH_CONFIG_FILE, ""));
		} catch (CoreException e) {
			// If one read fails, the fields not yet set keep their old text, and the exception
			// message is shown as the tab's error.
			setErrorMessage(e.getMessage());
		}
	}

	public void performApply(ILaunchConfigurationWorkingCopy configuration) {
		configuration.setAttribute(IJavaLaunchConfigurationConstants.ATTR_PROJECT_NAME, project.getText());
		configuration.setAttribute(ResinPluginConstantes.LAUNCH_CONFIG_FILE, configFile.getText());
	}

	public String getName() {
		return ResinPlugin.getResourceString("launch.tab");
	}
}
