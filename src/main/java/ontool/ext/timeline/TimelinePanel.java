package ontool.ext.timeline;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;

import javax.swing.JPanel;

/**
 * This class provides mechanisms for display timeline
 *
 * Add, modify, delete elements is made through the supplied
 * elements:
 *
 * void addTask(int ProjectNumber, TaskInfo info);
 * TaskInfo[] getTasks(int ProjectNumber);
 * void removeTask(int ProjectNumber, int taskId);
 * void removeTasks(int ProjectNumber);
 * void setProjectCount(int count);
 * void setProjectName(int prjIndex, String name);
 * void setRange(double start, double end);
 * void setTaskTypeCount(int count);
 * void setTitle(String title);
 */
public class TimelinePanel
    extends JPanel {

    // geometry
    /** left margim in pixels */
    private int leftMargin;
    /** righ margin in pixels */
    private int rightMargin;
    /** top margin in pixels */
    private int topMargin;
    /** bottom margin in pixels */
    private int bottomMargin;
    /** in pixels */
    private int innerWidth;
    /** in pixels */
    private int innerHeight;

    /** initial time from all projects */
    private double tStart;

    /** final time from all projects */
    private double tEnd;

    /** time duration */
    private double tRange;

    /** image title */
    private String title;

    /** title font */
    private Font titleFont;

    /** task name font */
    private Font taskFont;

    /** project font */
    private Font projFont;

    /** time tick font */
    private Font timeTickFont;

    /** time tick label font */
    private Font timeLabelFont;

    /** stroke dashed used to bounder the inner region */
    private float dash[] = { 2f };

    /** 1st stroke used to bounder the inner region */
    private Stroke dashedStroke;

    /** 2nd stroke (round caps and joins) */
    private Stroke roundStroke;

    /** the timelines */
    private ProjectInfo[] projs;

    /** task colors for the specific task type */
    private Color[] typeColors;

    /** list of colors for the types of tasks */
    final Color[] _typeColors = {
        Color.blue, Color.red, Color.green,
        Color.orange, Color.pink, Color.magenta,
        Color.cyan
    };

    /** font metrics to calculate pixels geometry */
    private FontMetrics titleMetrics, projMetrics, timeTickMetrics, timeLabelMetrics, taskMetrics;

    /** task thickness */
    private final int taskThickness = 15;

    /** inner bottom margin in pixels */
    private final int innerBottomMargin = 10;

    /** inner top margin in pixels */
    private final int innerTopMargin = 10;

    /** height of task in pixels */
    private int taskHeight;

    /** initial offset */
    private int initialOffset;

    /**
     * Constructs a new TimelinePanel from the given definitions.
     */
    public TimelinePanel() {
        this.tStart = 0;
        this.tEnd = 24;
        this.tRange = tEnd - tStart;
        this.title = "title";
        this.titleFont = new Font("Serif", Font.PLAIN, 24);
        this.taskFont = new Font("Serif", Font.PLAIN, 14);
        this.projFont = new Font("Serif", Font.PLAIN, 14);
        this.timeTickFont = new Font("Arial", Font.PLAIN, 12);
        this.timeLabelFont = new Font("Arial", Font.PLAIN, 12);
        // A dashed 2-px-on, 2-px-off stroke, used for the inner border.
        this.dashedStroke = new BasicStroke(
            1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER,
            10f, dash, 0f);
        this.roundStroke = new BasicStroke(
            1f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
        setBackground(Color.white);
        setPreferredSize(new Dimension(400, 400));
    }

    /**
     * Add task to the given project
     *
     * @param projectIndex project number
     * @param task task to add
     */
    public void addTask(int projectIndex, TaskInfo task) {
        // setProjectCount must be called first. projectIndex must be below that count.
        projs[projectIndex].tasks.add(task);
    }

    /**
     * Return list of task of the given project
     *
     * @param projectIndex project number
     * @return the list of task for this project
     */
    public TaskInfo[] getTasks(int projectIndex) {
        // Returns a new array, so changes to it do not touch the project's list.
        return (TaskInfo[])projs[projectIndex].tasks.toArray(new TaskInfo[0]);
    }

    /**
     * Remove the suplied task from the given project
     *
     * @param projectIndex project number
     * @param taskId task id to remove
     */
    public void removeTask(int projectIndex, int taskId) {
        for (Iterator i = projs[projectIndex].tasks.iterator(); i.hasNext(); ) {
            TaskInfo task = (TaskInfo)i.next();
            // Every task with this id is removed, not only the first.
            if (task.id == taskId)
                i.remove();
        }
    }

    /**
     * Remove all tasks from the given project
     * projs[projectIndex]
     */
    public void removeTasks(int projectIndex) {
        projs[projectIndex].tasks.clear();
    }

    /**
     * Sets the number of projects available
     * @param projectCount total number of projects
     */
    public void setProjectCount(int projectCount) {
        // Replaces every project and discards its tasks and names. Default names are numbered from
        // 1.
        projs = new ProjectInfo[projectCount];
        for (int i = 0; i < projectCount; i++) {
            projs[i] = new ProjectInfo("project #" + (i + 1));
        }
    }

    /**
     * Sets the name for the given project
     * @param projectIndex project number
     * @param name name of the project
     */
    public void setProjectName(int projectIndex, String name) {
        projs[projectIndex].name = name;
    }

    /**
     * Set the time limits espected
     * @param tStart initial of all projects
     * @param tEnd end of all projects
     */
    public void setRange(double tStart, double tEnd) {
        this.tStart = tStart;
        this.tEnd = tEnd;
        // tRange is the divisor in both time-to-pixel conversions, so tasks are only placed
        // correctly after this is called with tEnd != tStart.
        this.tRange = tEnd - tStart;
    }


    /**
     * Sets the count of task types
     * @param taskTypeCount the number of task types supported
     */
    public void setTaskTypeCount(int taskTypeCount) {
        typeColors = new Color[taskTypeCount];
        // Colors cycle after seven types, so type 7 is blue again. A task's type must be below
        // taskTypeCount.
        for (int i = 0; i < taskTypeCount; i++)
            typeColors[i] = _typeColors[ (i % _typeColors.length) ];
    }

    /**
     * Sets the title to the given string
     * @param title new title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Draw project label
     */
    private void drawProjectLabel(Graphics2D g2d, int projectIndex) {
        g2d.setColor(Color.black);
        // The name's baseline sits on the project's row line, 5 px from the left edge.
        g2d.drawString(projs[projectIndex].name, 5,
             projToScreen(projectIndex));
    }

    /**
     * Draw this task into the given frame
     */
    private void drawTask(Graphics2D g2d, int projectIndex, TaskInfo task) {
        g2d.setColor(typeColors[task.type]);
        int ux1 = timeToScreen(task.start);
        /* calculate centered y position for the task rectangle */
        int uy1 = (projToScreen(projectIndex) - taskThickness / 2);

        /* calculate horizontal position to string */
        Rectangle2D stringBounds = taskMetrics.getStringBounds(task.name, g2d);
        // Centers the name over the bar. For a 100 px bar and 40 px text, the offset is 30. A name
        // wider than its bar starts left of it.
        int xTextCentered = (int)(scaleToScreen(task.duration) - stringBounds.getWidth()) / 2;
        /* draw the task name */
        g2d.drawString(task.name, xTextCentered + ux1,
             uy1 - 5);

        /* draw task */
        g2d.fillRect(ux1, uy1, scaleToScreen(task.duration), taskThickness);

        /* draw task bounds */
        g2d.setColor(Color.black);
        g2d.drawRect(ux1, uy1, scaleToScreen(task.duration), taskThickness);
    }

    /**
     * Paints the timeline panel component
     * @param g Graphics specification
     */
    public void paint(Graphics g) {
        // Clears to the background first, so earlier frames do not show through.
        super.paint(g);

        // Nothing beyond the background is drawn until setProjectCount has been called.
        if (projs == null)
            return;

        Graphics2D g2d = (Graphics2D)g;

        // font metrics to calculate position and size
        titleMetrics = getFontMetrics(titleFont);
        projMetrics = getFontMetrics(projFont);
        timeTickMetrics = getFontMetrics(timeTickFont);
        timeLabelMetrics = getFontMetrics(timeLabelFont);
        taskMetrics = getFontMetrics(taskFont);

        // calculate margin and position
        int w = -1;
        for (int i = 0; i < projs.length; i++) {
            Rectangle2D bounds = projMetrics.getStringBounds(projs[i].name, g2d);
            if (bounds.getWidth() > w)
                w = (int)bounds.getWidth();
        }
        // 5 px of padding on each side of the widest project name. A 60 px name gives a left
        // margin of 70.
        leftMargin = 5 + w + 5;
        rightMargin = 20;
        Dimension d = getSize();
        innerWidth = (int)d.getWidth() - leftMargin - rightMargin;

        Rectangle2D titleRectBounds = titleMetrics.getStringBounds(title, g2d);
        // 20 px above and 20 px below the title line.
        topMargin = (int)(20d + titleRectBounds.getHeight() + 20d);
        // "1" and "Time line" are used only to measure line heights for the bottom margin.
        Rectangle2D timeTickBounds = timeTickMetrics.getStringBounds("1", g2d);
        Rectangle2D timeLabelBounds = timeLabelMetrics.getStringBounds("Time line", g2d);
        bottomMargin = (int)(5d
                             + timeTickBounds.getHeight()
                             + 5d
                             + timeLabelBounds.getHeight()
                             + 5d);
        innerHeight = (int)d.getHeight() - topMargin - bottomMargin;

        // title
        if (title != null) {
            g2d.setPaint(Color.black);
            g2d.setFont(titleFont);
            double x = (innerWidth - titleRectBounds.getWidth()) / 2d +
                        leftMargin;
            // getY() is the negative ascent, so subtracting it puts the baseline where the text
            // box sits centered in the top margin.
            double y = -titleRectBounds.getY() +
                        (topMargin - titleRectBounds.getHeight()) / 2d;
            g2d.drawString(title, (int)x, (int)y);
        }

        // draw bounds around the inner hull
        g2d.setPaint(new Color(245, 245, 255));
        g2d.fillRect(leftMargin, topMargin, innerWidth, innerHeight);
        g2d.setColor(Color.red);
        // The old stroke is restored so the row lines and bars are drawn solid.
        Stroke oldStroke = g2d.getStroke();
        g2d.setStroke(dashedStroke);
        g2d.drawRect(leftMargin, topMargin, innerWidth, innerHeight);
        g2d.setStroke(oldStroke);

        /**
         * Calculate the auxiliary variables to draw
         * rectangles for the tasks
         */
        taskHeight = (innerHeight - innerTopMargin - innerBottomMargin) / projs.length;
        // Rows are spaced evenly, with row 0 at the bottom, centered in its band. For an inner
        // height of 300 and 3 projects, the spacing is (300-20)/3 = 93 px.
        initialOffset = topMargin + innerHeight - innerBottomMargin - taskHeight / 2;

        // for all projects
        g2d.setFont(taskFont);
        for (int i = 0; i < projs.length; i++) {
            ProjectInfo project = projs[i];
            // draw an horizontal line to separate projects lines
            g2d.setColor(Color.gray);
            // A gray line marks each project's row and the center of its bars.
            g2d.drawLine(leftMargin, projToScreen(i),
                leftMargin + innerWidth, projToScreen(i));

            // draw project label on the left side of the graph
            drawProjectLabel(g2d, i);

            // limit clipping region
            g2d.setClip(leftMargin, topMargin, innerWidth, innerHeight);

            // Clipping trims bars that fall outside the time range to the inner area. The label is
            // drawn before clipping so it stays visible in the left margin.
            for (Iterator j = project.tasks.iterator(); j.hasNext(); )
                drawTask(g2d, i, (TaskInfo)j.next());

            // clear clipping region
            g2d.setClip(0, 0, (int)d.getWidth(), (int)d.getHeight());
        }
    }

    /**
     * Convert projeect index to screen position
     */
    private int projToScreen(int projectIndex) {
        // Higher indexes move up the screen by one taskHeight each.
        return initialOffset - taskHeight * projectIndex;
    }

    /**
     * Calculate integer representation for a given time
     * using the automatic scale factor
     */
    private int scaleToScreen(double time) {
        // Converts a duration to pixels. With a width of 480 and a range of 24, a duration of 2
        // gives 40 px.
        return (int)((time * (double)innerWidth) / tRange);
    }

    /**
     * Calculate the x pixel from the given era time
     */
    private int timeToScreen(double time) {
        // With a width of 480, a start of 0 and a range of 24, time 6 lands 120 px right of the
        // left margin.
        return (int)(((time - tStart) * (double)innerWidth) / tRange) +
                leftMargin;
    }

}
