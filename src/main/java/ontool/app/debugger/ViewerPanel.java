/*
 * Shows one viewer's component in the centre of a border layout under a thin toolbar, optionally
 * framed by a titled border. The panel observes its viewer: a SET_TITLE notification rebuilds the
 * title, and REPLACE swaps in the viewer returned by getReplacedBy, moving the observer
 * registration along with it.
 */
package ontool.app.debugger;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * JPanel containing a title border and a visual representation (GenericViewer).
 */
public class ViewerPanel extends JPanel implements Observer {

    private GenericViewer       viewer;
    private ViewerPanelToolbar  toolbar;
    
    private boolean     showTitle;

    /** if null, uses viewer.getTitle() */
    private String      title;

    /** only created if required */    
    private TitledBorder    border;
    
    public  ViewerPanel(GenericViewer viewer) {
        this(viewer, false, null);
    }

    public  ViewerPanel(GenericViewer viewer, String title) {
        this(viewer, true, title);
    }
    
    /**
     * The viewer is installed before the toolbar, and the toolbar is given this panel so its menu
     * can reach the current viewer.
     */
    public  ViewerPanel(GenericViewer viewer, boolean showTitle, String title) {
        super(new BorderLayout());
        
        this.showTitle = showTitle;
        this.title = title;
        
        setViewer(viewer);
        
        toolbar = new ViewerPanelToolbar();
        toolbar.setViewerPanel(this);
        add(toolbar, BorderLayout.NORTH);
    }

    /**
     * Detaches the old component and observer first, so the centre holds one component and the old
     * viewer's notifications stop. A null viewer leaves the centre empty, which paint marks with a
     * red cross.
     */
    public void setViewer(GenericViewer viewer) {
        if (this.viewer != null) {
            remove(this.viewer.getComponent());
            
            this.viewer.deleteObserver(this);
        }
        
        this.viewer = viewer;
        
        if (viewer != null) {
            viewer.addObserver(this);
            
            add(viewer.getComponent(), BorderLayout.CENTER);
            
            validate();
        }
        
        refreshTitle();
    }

    /**
     * The border is built once, on first need, with placeholder text that is overwritten at once.
     * An explicit title wins; otherwise the viewer's title is used, and with neither the title is
     * null.
     */
    protected
    void    refreshTitle() {
        if (showTitle) {
            if (border == null) {
                border = BorderFactory.createTitledBorder("TITLE");
                
                border.setTitlePosition(TitledBorder.CENTER);
            }
            
            String  s = title;
            
            if (title == null && viewer != null)
                s = viewer.getTitle();
            
            border.setTitle(s);
            
            setBorder(border);
            
        } else {
            setBorder(null);
        }        
    }    
    
    public  GenericViewer   getViewer() {
        return viewer;
    }
    
    /**
     * Drawn after the normal painting so the cross lies over the children.
     */
    public void paint(Graphics g) { 
        super.paint(g);
        
        int w = getWidth();
        int h = getHeight();
        
        if (getViewer() == null) {
            g.setColor(Color.RED);
            
            g.drawLine(0, 0, w, h);
            g.drawLine(0, h, w, 0);
        }
    }

    /**
     * @return the showTitle
     */
    public boolean isShowTitle() {
        return showTitle;
    }

    /**
     * @param showTitle the showTitle to set
     */
    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        refreshTitle();
        repaint();
    }
    
    public void update(Observable o, Object arg) {
        if ("SET_TITLE".equals(arg)) {
            refreshTitle();
            
        } else if ("REPLACE".equals(arg)) {
            // The viewer must have its replacement ready before it notifies REPLACE; other
            // notification values are ignored.
            setViewer( viewer.getReplacedBy() );
        }
    }
}
