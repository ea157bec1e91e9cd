/*
 * Shows a preference page where the user picks the Resin version, the Resin home directory and a
 * javac file, all bound to the plugin's preference store. Each field editor is created in a
 * two-column grid, given the page's store and loaded with the saved value; the values are written
 * back only when the page is confirmed with OK. Blank labels fill grid cells to space the editors
 * apart.
 */
package fr.calvedex.eclipse.resin.ui;

import fr.calvedex.eclipse.resin.ResinPlugin;
import fr.calvedex.eclipse.resin.ResinPluginConstantes;

import org.eclipse.jface.preference.DirectoryFieldEditor;
import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.FileFieldEditor;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.preference.RadioGroupFieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class PreferencePageResin extends PreferencePage implements IWorkbenchPreferencePage {
	private RadioGroupFieldEditor version;
	private DirectoryFieldEditor homeDir;
	private FileFieldEditor javac;

	public PreferencePageResin() {
		setPreferenceStore(ResinPlugin.getDefault().getPreferenceStore());
	}

	protected Control createContents(Composite parent) {
		// Two columns; the unlabeled Label widgets only occupy grid cells to add spacing between
		// the editors.
		Composite composite = createComposite(parent, 2);
		
		new Label(composite,SWT.NONE);
		new Label(composite,SWT.NONE);
		new Label(composite,SWT.NONE);
		
		// Each radio choice stores a version constant, the same values ResinLaunch and
		// ResinProject compare against; the labels come from resource strings, and 1 lays the
		// choices out in one column.
		version = new RadioGroupFieldEditor(
		                          ResinPluginConstantes.PRE_VERSION,
		                          ResinPlugin.getResourceString("version"),
								  1, new String[][] {
										{ResinPlugin.getResourceString("version2"), ResinPluginConstantes.PRE_VERSION_2},
										{ResinPlugin.getResourceString("version3"), ResinPluginConstantes.PRE_VERSION_3},
									},				    	 
		                          composite);
		initField(version);
			
		
		new Label(composite,SWT.NONE);
		new Label(composite,SWT.NONE);
		new Label(composite,SWT.NONE);
		new Label(composite,SWT.NONE);
				
		homeDir = new DirectoryFieldEditor(								
		                          ResinPluginConstantes.PRE_HOME_DIR,
							     ResinPlugin.getResourceString("home_dir"),
								  composite);

		initField(homeDir);
		
		
		new Label(composite,SWT.NONE);
		new Label(composite,SWT.NONE);
		new Label(composite,SWT.NONE);
		
		javac = new FileFieldEditor(
		                          ResinPluginConstantes.PRE_JAVAC_FILE,
		                          ResinPlugin.getResourceString("javac"),							 
		                          composite);
		initField(javac);

		return composite;
	}

	private Composite createComposite(Composite parent, int numColumns) {
		Composite composite = new Composite(parent, SWT.NULL);

		//GridLayout
		GridLayout layout = new GridLayout();
		layout.numColumns = numColumns;
		composite.setLayout(layout);

		//GridData
		GridData data = new GridData();
		data.verticalAlignment = GridData.FILL;
		data.horizontalAlignment = GridData.FILL;
		composite.setLayoutData(data);

		return composite;
	}
	

	public void init(IWorkbench workbench) {
	}

	/**
	 * Writes all three editors' values into the store; returning true lets the page close.
	 */
	public boolean performOk() {
		homeDir.store();
		version.store();		
		javac.store();
		return true;
	}

	private void initField(FieldEditor field) {
		// Binding each editor to the page's store before load makes it show the saved value, and
		// setPreferencePage ties the editor to this page.
		field.setPreferenceStore(getPreferenceStore());
		field.setPreferencePage(this);
		field.load();
	}
	private void computeConfigFile(){
	}

}
