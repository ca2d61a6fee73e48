/*
 * Builds a two-step wizard on BaseInstaller: the constructor sets the title, registers a welcome
 * step and then a directory step, and only then calls updatePanel. Each step builds its widgets in
 * init and sets which navigation buttons are enabled in enter. The directory step keeps Next
 * disabled until Install is pressed. Install records the typed directory, calls setFinalStep and
 * re-enables Next.
 */
package installer;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Example of a BaseInstaller wizard with two steps: a text step, then a
 * directory step whose Install button makes the wizard's last button close it.
 */
public class ExampleInstaller extends BaseInstaller {

	public ExampleInstaller() {
		setTitle("Example installer");
		addStep(new TextStep());
		addStep(new DirectoryStep());
		updatePanel();
	}

	class TextStep extends StepPanel {
		public void init() {
			setTitle("Welcome");
			add(createTextArea("This wizard installs the example into a directory of your choice."
				+ EOL + EOL + "Press Next to choose the directory."), BorderLayout.CENTER);
		}

		public void enter() {
			// The welcome step is the first one and has nothing before it, so Previous is
			// disabled.
			setPreviousEnabled(false);
			setNextEnabled(true);
		}
	}

	class DirectoryStep extends StepPanel {
		/**
		 * Defaults to a folder named example under the user's home, for example /home/u/example on
		 * Unix.
		 */
		private JTextField dirField = new JTextField(
			System.getProperty("user.home") + File.separator + "example");

		public void init() {
			setTitle("Install directory");
			JButton choose = new JButton("Choose...");
			choose.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The current text is passed in as the starting point, and the field takes
					// whatever chooseDir returns.
					dirField.setText(chooseDir(dirField.getText()));
				}
			});
			JButton install = new JButton("Install");
			install.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The directory is stored before the step is marked final and Next is
					// re-enabled, so the wizard cannot move on without it.
					setInstallDir(dirField.getText());
					setFinalStep();
					setNextEnabled(true);
				}
			});
			JPanel row = new JPanel(new BorderLayout());
			row.add(dirField, BorderLayout.CENTER);
			row.add(choose, BorderLayout.EAST);
			add(row, BorderLayout.NORTH);
			JPanel buttons = new JPanel();
			buttons.add(install);
			add(buttons, BorderLayout.SOUTH);
		}

		public void enter() {
			setPreviousEnabled(true);
			// Next stays disabled on entry, so the only way forward is the Install button.
			setNextEnabled(false);
		}
	}

	public static void main(String[] args) {
		new ExampleInstaller();
	}
}
