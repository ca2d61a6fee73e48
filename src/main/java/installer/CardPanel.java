package installer;

import java.awt.CardLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * A panel showing one of its components at a time; it names the cards itself.
 */
public class CardPanel extends JPanel {

	private CardLayout layout = new CardLayout();

	public CardPanel() {
		setLayout(layout);
	}

	/** Adds the component as a card, named by its identity. */
	public Component add(Component comp) {
		super.add(comp, cardName(comp));
		return comp;
	}

	/** Shows the card of the component. */
	public void showCard(Component comp) {
		layout.show(this, cardName(comp));
	}

	private static String cardName(Component comp) {
		return Integer.toHexString(System.identityHashCode(comp));
	}
}
