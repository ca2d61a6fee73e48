/*
 * Builds a sample timeline with two named projects and four tasks over the range 0 to 24 and shows
 * it in a window. The task helper fills a TaskInfo so that main can hand each one to addTask.
 */
package ontool.ext.timeline;

import javax.swing.JFrame;

/**
 * Example of a TimelinePanel: two projects with a few tasks, shown in a frame.
 */
public class TimelineExample {

    /**
     * TaskInfo declares no constructor, so each field is set one by one on a fresh instance.
     */
    static TaskInfo task(int id, int type, double start, double duration, String name) {
        TaskInfo t = new TaskInfo();
        t.id = id;
        t.type = type;
        t.start = start;
        t.duration = duration;
        t.name = name;
        return t;
    }

    public static void main(String[] args) {
        TimelinePanel tp = new TimelinePanel();
        tp.setTitle("Two projects");
        tp.setRange(0, 24);
        // Three colour types, so the type indexes 0 to 2 used below all stay under the count.
        tp.setTaskTypeCount(3);
        tp.setProjectCount(2);
        tp.setProjectName(0, "design");
        tp.setProjectName(1, "build");
        tp.addTask(0, task(1, 0, 1, 5, "draft"));
        tp.addTask(0, task(2, 1, 7, 4, "review"));
        // The code bar runs from 6 to 14 on the second row, while review (7 to 11) sits on the
        // first row.
        tp.addTask(1, task(3, 2, 6, 8, "code"));
        tp.addTask(1, task(4, 0, 15, 6, "test"));
        JFrame frame = new JFrame("Timeline example");
        frame.getContentPane().add(tp);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }
}
