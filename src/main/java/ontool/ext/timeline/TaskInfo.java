package ontool.ext.timeline;

/**
 * A task shown on a project row: a bar from start to start + duration,
 * coloured by its type.
 */
public class TaskInfo {
    /** task id, for removeTask */
    int id;

    /** colour-type index, below the panel's task type count */
    int type;

    /** start time */
    double start;

    /** duration */
    double duration;

    /** label drawn on the bar */
    String name;
}
