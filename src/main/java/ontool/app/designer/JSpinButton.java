/*
 * Integer spinner made of a read-only text field, which holds the value, and a painted pair of
 * arrow buttons. Pressing an arrow picks a direction from the click height, notifies action
 * listeners once, then starts a Swing timer whose ticks step the value by the rate. Release or
 * drag stops the timer.
 */
package ontool.app.designer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.event.EventListenerList;

public class JSpinButton extends JPanel implements ActionListener {

	private final int PLUS = 1;
	private final int LESS = -1;
	private final int MAX_TIMER_DELAY = 100;

	private int count;
	private int current;
	private int add;
	private int rate;
	private int maxValue;
	private int minValue;
	private int textFieldWidth;
	private JTextField textField;
	private SpinButtons spinButtons;
	private Timer mousePressedTimer;
	
	EventListenerList listenerList = new EventListenerList();
	ActionEvent actionEvent = null;
	
	public JSpinButton(int min, int max, int value, int r) {
		this.current   = value;
		this.maxValue = max;
		this.minValue = min;
		this.rate      = r;

        // The field fits the longer bound's digits plus one column: min -5 and max 120 give 3 + 1
        // = 4.
        int intMax = Math.abs(maxValue);
        int intMin = Math.abs(minValue);
        if (intMax > intMin)
        	textFieldWidth = String.valueOf(intMax).length() + 1;
        else
        	textFieldWidth = String.valueOf(intMin).length() + 1;
        
		this.textField = new JTextField(String.valueOf(current), textFieldWidth);

		this.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		
		textField.setBackground(Color.white);
		textField.setEditable(false);
		this.add(textField);
		
		spinButtons = new SpinButtons();
		// A zero initial delay makes the first tick come right after each start; setDelay later
		// changes only the repeat delay.
		mousePressedTimer = new Timer(0, this);
		
		spinButtons.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent me) {
				if (spinButtons.isEnabled()) {
					count=0;
					mousePressedTimer.setDelay(MAX_TIMER_DELAY);
					mousePressedTimer.start();
					// Rows below y 10 are the lower arrow and step down. Listeners are told before
					// the first tick changes the value.
					if (me.getY()>10) add = -1;
					else              add = 1;
					fireActionEvent();
				}
			}
			public void mouseReleased(MouseEvent e) {
				mousePressedTimer.stop();
			}
		});
		
		spinButtons.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseDragged(MouseEvent me) {
				mousePressedTimer.stop();
			}
		});
		
		this.add(spinButtons);
	}

	public void actionPerformed(ActionEvent actionEvent) {
		// This is called by the mousePressedTimer
		if (count == 15) {
			mousePressedTimer.stop();
			// Plus rapide
			mousePressedTimer.setDelay(MAX_TIMER_DELAY/10);
			mousePressedTimer.start();
		}
		else count++;
		// The value is read back from the text field, so a value given to setValue is the base for
		// the next step.
		current = Integer.parseInt(textField.getText());
		current += add * rate;
		// Stepping past a bound wraps to the other one: with min 0, max 10 and rate 3, 9 steps to
		// 12 and becomes 0, and 1 steps down to -2 and becomes 10.
		if (current > maxValue || current < minValue) {
			if (current > maxValue) current = minValue;
			else current = maxValue;
		}
		textField.setText(String.valueOf(current));
	}

	public int getValue() {
		return Integer.parseInt(textField.getText());
	}
	
	/**
	 * Neither this nor getValue checks min or max.
	 */
	public void setValue(int value) {
		textField.setText(String.valueOf(value));
	}
	
	/**
	 * Disabled arrows paint flat and ignore presses, so the timer cannot start.
	 */
	public void setEnabled(boolean enabled) {
		spinButtons.setEnabled(enabled);
		textField.setEnabled(enabled);
	}
	
	public void addActionListener(ActionListener l) {
		listenerList.add(ActionListener.class, l);
	}
	
	protected void fireActionEvent() {
		Object[] listeners = listenerList.getListenerList();

		// Pairs are stored as class then listener, walked last to first; one ActionEvent is
		// created on first use and shared by every later call.
		for (int i = listeners.length-2; i>=0; i-=2) {
			if (listeners[i] == ActionListener.class) {
				if (actionEvent == null)
					actionEvent = new ActionEvent(this, 2000, "");

				((ActionListener)listeners[i+1]).actionPerformed(actionEvent);
			}
		}

	}
	
	// *** Le bouton lui-meme ***
	protected class SpinButtons extends JComponent {

		boolean downPressed;
		boolean upPressed;

		SpinButtons() {
			// 15x22 fits the two 14-wide, 10-high arrow boxes drawn at y 1 and y 11.
			this.setMinimumSize(new Dimension(15,22));
			this.setPreferredSize(new Dimension(15,22));

			upPressed   = false;
			downPressed = false;

			this.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent me) {
					// These flags only drive painting; the stepping direction comes from the outer
					// listener's own check of the same row.
					downPressed = (me.getY()>10);
					upPressed = !downPressed;
					repaint();
				}
				public void mouseReleased(MouseEvent e) {
					downPressed = false;
					upPressed = false;
					repaint();
				}
			});

			this.addMouseMotionListener(new MouseMotionAdapter() {
				public void mouseDragged(MouseEvent me) {
					downPressed = false;
					upPressed = false;
					repaint();
				}
			});
		}

		protected void paintComponent(Graphics g) {

			// A pressed half is drawn sunken and the other raised; when disabled both are raised.
			if (isEnabled()) {
				if (upPressed) {
					g.setColor(Color.gray);
					g.draw3DRect(0, 1, 13, 9, false);
					g.setColor(Color.white);
					g.draw3DRect(1, 2, 12, 8, false);
				}
				else {
					g.setColor(Color.white);
					g.draw3DRect(0, 1, 13, 9, true);
					g.setColor(Color.gray);
					g.draw3DRect(1, 2, 12, 8, true);
				}

				if (downPressed) {
					g.setColor(Color.gray);
					g.draw3DRect(0, 11, 13, 9, false);
					g.setColor(Color.white);
					g.draw3DRect(1, 12, 12, 8, false);
				}
				else {
					g.setColor(Color.white);
					g.draw3DRect(0, 11, 13, 9, true);
					g.setColor(Color.gray);
					g.draw3DRect(1, 12, 12, 8, true);
				}
				g.setColor(Color.black);
			}
			else {
				g.setColor(Color.white);
				g.draw3DRect(0, 1, 13, 9, true);
				g.setColor(Color.gray);
				g.draw3DRect(1, 2, 12, 8, true);
				g.setColor(Color.white);
				g.draw3DRect(0, 11, 13, 9, true);
				g.setColor(Color.gray);
				g.draw3DRect(1, 12, 12, 8, true);
				g.setColor(Color.gray);
			}

			// Rows of lines form the up arrowhead at y 4 to 7 and the down one at y 14 to 17,
			// black when enabled and gray otherwise.
			g.drawLine( 7, 4, 7, 4 );
			g.drawLine( 6, 5, 8, 5 );
			g.drawLine( 5, 6, 9, 6 );
			g.drawLine( 4, 7,10, 7 );
			g.drawLine( 4,14,10,14 );
			g.drawLine( 5,15, 9,15 );
			g.drawLine( 6,16, 8,16 );
			g.drawLine( 7,17, 7,17 );
		}
	}
}
