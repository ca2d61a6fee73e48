/*
 * Writes a page as a PAGE element with its comment and init and cleanup code. It then writes only
 * its place, link, interface and superplace children, in stored order, each through its own
 * writer. Other kinds of children are skipped.
 */
package ontool.model.xml;

import ontool.model.InterfaceModel;
import ontool.model.LinkModel;
import ontool.model.Model;
import ontool.model.ModelSelector;
import ontool.model.PageModel;
import ontool.model.PlaceModel;
import ontool.model.SuperplaceModel;

/**
 * This class implements the algorithm to write pages to a xml file.
 */

public class PageModelWriter extends ModelWriter {
  public static void write(PageModel mdl) {
    iprintln("<PAGE name=\"" + mdl.getName() + "\">");
    increaseIdentation();
    printCOMMENT(mdl.getComment());
    printINIT_IMPL(mdl.getInitImpl());
    printCLEAN_IMPL(mdl.getCleanImpl());
    iterateChildren(mdl, new ModelSelector() {
	public boolean select(Model mdl) {
	  return mdl instanceof PlaceModel
	    | mdl instanceof LinkModel
	    | mdl instanceof InterfaceModel
	    | mdl instanceof SuperplaceModel;
	}
      });
    
    decreaseIdentation();
    iprintln("</PAGE>");
  }
}
