/*
 * Completes a private-to-public link. A superplace destination or an interface source is rejected.
 * Otherwise it creates a private out port on the source and a public in port on the destination,
 * joins them with a new link model, copies the collected bend points and adds a view.
 */
package ontool.app.designer;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Iterator;

import ontool.app.modelview.LinkView;
import ontool.model.InterfaceModel;
import ontool.model.LinkModel;
import ontool.model.PrivOutPortModel;
import ontool.model.PubInPortModel;
import ontool.model.SuperplaceModel;

public class PrivPubLinkCreator extends LinkCreator {

	public PrivPubLinkCreator() {
		super();
	}

	public void create(MouseEvent e) {
		// On a rejected pair, deactivate is called, a red status is shown and nothing is created.
		if (
			(destinationPlace instanceof SuperplaceModel)
				|| (sourcePlace instanceof InterfaceModel))
			{
				deactivate();
				app.showStatus("Invalid link source x destination", Color.RED);
				return;
		}

		PrivOutPortModel sourcePort =
			new PrivOutPortModel(sourcePlace, genName("privOut", sourcePlace));

		PubInPortModel destPort =
			new PubInPortModel(destinationPlace, genName("pubIn", destinationPlace));

		LinkModel link = new LinkModel( parent, genName("privPubLink"));

		model = link;

		// Ports and link reference each other both ways, so either end can reach the other.
		sourcePort.setLink(link);
		destPort.setLink(link);

		link.setSource(sourcePort);
		link.setDest(destPort);

		Iterator iter = nodes.iterator();
		while (iter.hasNext()) {
			Point point = (Point) iter.next();
			link.addNode(point.x, point.y);
		}

		new LinkView(drawArea, link);
		app.showStatus("Link created", Color.BLACK);
	}
}
