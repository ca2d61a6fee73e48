/*
 * Completes a public-to-private link. A superplace source or an interface destination is rejected.
 * Otherwise it creates a public out port on the source and a private in port on the destination,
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
import ontool.model.PrivInPortModel;
import ontool.model.PubOutPortModel;
import ontool.model.SuperplaceModel;

public class PubPrivLinkCreator extends LinkCreator {

	public PubPrivLinkCreator() {
		super();
	}

	public void create(MouseEvent e) {
		// On a rejected pair, deactivate is called, a red status is shown and nothing is created.
		if (
			(sourcePlace instanceof SuperplaceModel)
				|| (destinationPlace instanceof InterfaceModel))
			{
				deactivate();
				app.showStatus("Invalid link source x destination", Color.RED);
				return;
		}

		PubOutPortModel sourcePort = new PubOutPortModel(sourcePlace, genName("pubOut", sourcePlace));
		PrivInPortModel destPort = new PrivInPortModel(destinationPlace, genName("privIn", destinationPlace));

		LinkModel link = new LinkModel( parent, genName("pubPrivLink"));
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
