package ontool.app.debugger;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import ontool.app.App;
import ontool.engine.Engine;
import ontool.engine.EngineEvent;
import ontool.engine.EngineFacade;
import ontool.model.NetworkModel;

import org.apache.log4j.Category;

/**
 * The debugger window: runs the current network's compiled model through an
 * EngineFacade and shows its page tree, console and value viewers.
 */
public class DebuggerFrame extends JFrame implements ActionListener {

	private static Category cat = Category.getInstance(DebuggerFrame.class);

	private App app = App.getInstance();
	private JDesktopPane desktop = new JDesktopPane();
	private ViewerManager manager = new ViewerManager(desktop);
	private ConsoleFrame console;
	private InstantiationTreeFrame treeFrame;
	private DebugFacade facade;
	private JLabel status = new JLabel(" ");
	private JButton initButton, playButton, pauseButton, stepButton, stopButton;
	/** true while a viewer refresh waits on the Swing thread */
	private boolean refreshPending = false;
	/** refreshes the viewers a few times a second while the engine plays */
	private Timer playTimer = new Timer(250, new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			manager.refreshActive();
			updateButtons();
		}
	});

	public DebuggerFrame() {
		super(App.getInstance().getStringLabel("Debugger"));
		JToolBar toolbar = new JToolBar();
		initButton = newButton(toolbar, "Init", "init");
		playButton = newButton(toolbar, "Play", "play");
		pauseButton = newButton(toolbar, "Pause", "pause");
		stepButton = newButton(toolbar, "Step", "step");
		stopButton = newButton(toolbar, "Stop", "stop");
		desktop.setPreferredSize(new Dimension(800, 550));
		getContentPane().add(toolbar, BorderLayout.NORTH);
		getContentPane().add(desktop, BorderLayout.CENTER);
		getContentPane().add(status, BorderLayout.SOUTH);
		setIconImage(app.loadImageIcon("images/debugger.gif").getImage());
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				unload();
			}
		});
		updateButtons();
		pack();
	}

	private JButton newButton(JToolBar toolbar, String label, String command) {
		JButton b = new JButton(label);
		b.setActionCommand(command);
		b.addActionListener(this);
		toolbar.add(b);
		return b;
	}

	/** Enables the requests the engine accepts in its current state. */
	private void updateButtons() {
		Engine engine = facade == null ? null : facade.getEngine();
		int state = engine == null ? -1 : engine.getState();
		// A step is over when the controller returns, even before the engine thread sets PAUSED.
		if (state == Engine.STATE_STEP)
			state = Engine.STATE_PAUSED;
		initButton.setEnabled(engine == null);
		playButton.setEnabled(state == Engine.STATE_PAUSED);
		stepButton.setEnabled(state == Engine.STATE_PAUSED);
		pauseButton.setEnabled(state == Engine.STATE_RUNNING);
		// A run the engine ended on its own is unloaded with Stop before the next Init.
		stopButton.setEnabled(state == Engine.STATE_PAUSED || state == Engine.STATE_RUNNING
			|| state == Engine.STATE_STOPPED);
		status.setText(" " + (engine == null ? "no model loaded"
			: Engine.STATE_NAMES[state] + ", iteration " + engine.getIter()));
	}

	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		try {
			if (cmd.equals("init")) {
				load();
			} else if (facade != null && facade.getEngine() != null) {
				if (cmd.equals("play")) {
					facade.play();
					playTimer.start();
				} else if (cmd.equals("pause")) {
					playTimer.stop();
					facade.pause();
				} else if (cmd.equals("step")) {
					facade.step();
					manager.refreshActive();
				} else if (cmd.equals("stop")) {
					unload();
				}
			}
		} catch (Throwable t) {
			cat.error("debugger request '" + cmd + "' failed", t);
			JOptionPane.showMessageDialog(this, "Request '" + cmd + "' failed:\n" + t,
				"Error", JOptionPane.ERROR_MESSAGE);
			unload();
		}
		updateButtons();
	}

	/** Loads the current network's compiled model from the work directory. */
	private void load() throws Exception {
		NetworkModel net = app.getNetwork();
		if (net == null) {
			JOptionPane.showMessageDialog(this, "No network to debug.", "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		facade = new DebugFacade(net.getName());
		facade.setClasspath(app.getWorkDir() + File.pathSeparator + app.getClasspath());
		manager.setEngineFacade(facade);
		facade.load();
		console = new ConsoleFrame(facade, desktop);
		console.setVisible(true);
		treeFrame = new InstantiationTreeFrame(facade.getEngine().getRootPage(), manager, desktop);
		status.setForeground(Color.black);
	}

	/** Destroys the viewers and frames and unloads the model. */
	private void unload() {
		playTimer.stop();
		manager.destroyAllViewers();
		if (treeFrame != null) {
			treeFrame.dispose();
			treeFrame = null;
		}
		if (console != null) {
			console.dispose();
			console = null;
		}
		if (facade != null) {
			try {
				facade.unload();
			} catch (Exception e) {
				cat.error("could not unload the model", e);
			}
			facade = null;
		}
		updateButtons();
	}

	/** Refreshes the viewers and buttons on the Swing thread, one refresh at a time. */
	private synchronized void scheduleRefresh() {
		if (refreshPending)
			return;
		refreshPending = true;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				synchronized (DebuggerFrame.this) {
					refreshPending = false;
				}
				manager.refreshActive();
				updateButtons();
			}
		});
	}

	/** Passes the engine's events to the window. */
	private class DebugFacade extends EngineFacade {
		DebugFacade(String netName) {
			super(netName);
		}

		protected void onEnginePause(EngineEvent e) {
			scheduleRefresh();
		}

		protected void onEngineClean(EngineEvent e) {
			playTimer.stop();
			scheduleRefresh();
		}

		protected void onEngineException(EngineEvent e) {
			failed(e);
		}

		protected void onEnginePanic(EngineEvent e) {
			failed(e);
		}

		private void failed(final EngineEvent e) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					JOptionPane.showMessageDialog(DebuggerFrame.this, "The engine stopped:\n" + e.getData(),
						"Error", JOptionPane.ERROR_MESSAGE);
					DebuggerFrame.this.unload();
				}
			});
		}
	}
}
