/*
 * Opens a top-level window that shows a JavaHelp viewer for the given help set, sized by pack to
 * the viewer's 800 by 600 preferred size and shown at once.
 */
package ontool.app;

import java.awt.Color;
import java.awt.Dimension;

import javax.help.HelpSet;
import javax.help.JHelp;
import javax.swing.JFrame;

import org.apache.log4j.Category;

public class HelpView extends JFrame {
  protected final Category cat = Category.getInstance(HelpView.class);
  private JHelp jh = null;
  public HelpView(HelpSet hs) {
    jh = new JHelp(hs);
    jh.setPreferredSize(new Dimension(800,600));
    this.getContentPane().add(jh);
    this.setForeground(Color.black);
    this.setBackground(Color.lightGray);

    pack();
    setVisible(true);
  }

}
