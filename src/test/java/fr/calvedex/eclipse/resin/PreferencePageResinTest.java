/*
 * Opens the preference page registered under the name Resin and selects the second button, which
 * must be the Resin 3 choice. It types a home directory and a javac path into the first two text
 * fields and applies them with performOk. The store must then hold those three values, and a
 * second page built on the same shell must show them again.
 */
package fr.calvedex.eclipse.resin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

public class PreferencePageResinTest {

	@Test
	public void storesWhatIsEnteredAndShowsItWhenReopened() throws Exception {
		Shell shell = new Shell();
		PreferencePage page = openPage(shell);
		// Index 1 among the page's buttons in creation order; the label check that follows
		// confirms it is the Resin 3 choice.
		Button resin3 = (Button) AllTests.controls(page.getControl(), Button.class).get(1);
		assertEquals(ResinPlugin.getResourceString("version3"), resin3.getText());
		resin3.setSelection(true);
		// setSelection sends no selection event, so the page's listeners are notified by hand.
		resin3.notifyListeners(SWT.Selection, null);
		List texts = AllTests.controls(page.getControl(), Text.class);
		((Text) texts.get(0)).setText("/opt/resin");
		((Text) texts.get(1)).setText("/usr/bin/javac");
		assertTrue(page.performOk());

		IPreferenceStore store = ResinPlugin.getDefault().getPreferenceStore();
		assertEquals(ResinPluginConstantes.PRE_VERSION_3, store.getString(ResinPluginConstantes.PRE_VERSION));
		assertEquals("/opt/resin", store.getString(ResinPluginConstantes.PRE_HOME_DIR));
		assertEquals("/usr/bin/javac", store.getString(ResinPluginConstantes.PRE_JAVAC_FILE));

		page = openPage(shell);
		assertTrue(((Button) AllTests.controls(page.getControl(), Button.class).get(1)).getSelection());
		texts = AllTests.controls(page.getControl(), Text.class);
		assertEquals("/opt/resin", ((Text) texts.get(0)).getText());
		assertEquals("/usr/bin/javac", ((Text) texts.get(1)).getText());
		shell.dispose();
	}

	/** Creates the page as the workbench does, from its registration. */
	private PreferencePage openPage(Shell shell) throws Exception {
		IConfigurationElement[] pages = Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.preferencePages");
		int i = 0;
		// Stops at the first registered page whose name attribute is exactly Resin.
		while (!"Resin".equals(pages[i].getAttribute("name")))
			i++;
		PreferencePage page = (PreferencePage) pages[i].createExecutableExtension("class");
		page.createControl(shell);
		return page;
	}
}
