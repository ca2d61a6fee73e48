package ontool.ext.timeline;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JToolBar;

/**
 * Frame pro timeline z nasze aplikace
 */
public class TimelineFrame extends JFrame {

    /** panel pro plneni times */
    private TimelinePanel tp;

    /** toolbar */
    private JToolBar toolbar;

    /** toolbar start button */
    private final JButton toolbar_start = new JButton(" Start ");

    /**
     * Constructs a new timeline frame from the given definitions
     */
    public TimelineFrame(String title) {
        super(title);

        // The toolbar is created here but is never added to the frame.
        toolbar = new JToolBar();

        getContentPane().setLayout(new BorderLayout());
        tp = new TimelinePanel();
        getContentPane().add(tp, BorderLayout.CENTER);
        // Sizes the frame to the panel's preferred 400x400.
        pack();
        // Shown immediately; the panel draws only its background until projects are set on it.
        setVisible(true);
    }
}
