/*
 * Gives a Resin launch configuration dialog a single tab, a new ResinLaunchTab, in every launch
 * mode, since mode is ignored.
 */
package fr.calvedex.eclipse.resin.ui;

import org.eclipse.debug.ui.AbstractLaunchConfigurationTabGroup;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;
import org.eclipse.debug.ui.ILaunchConfigurationTab;

/**
 * Tabs of a Resin launch configuration.
 */
public class ResinTabGroup extends AbstractLaunchConfigurationTabGroup {

	public void createTabs(ILaunchConfigurationDialog dialog, String mode) {
		setTabs(new ILaunchConfigurationTab[] {new ResinLaunchTab()});
	}
}
