package ontool.ext.timeline;

import java.util.ArrayList;
import java.util.List;

/**
 * Name and tasks of a project
 */
public class ProjectInfo {
    /** project name */
    String name;

    /** the tasks for this project */
    List tasks;

    /**
     * Constructs a new project info
     */
    public ProjectInfo(String name) {
        // Starts empty so tasks can be added at once. The panel reads its elements as TaskInfo and
        // also writes name and tasks directly.
        tasks = new ArrayList();
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List getTasks() {
        return tasks;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTasks(List tasks) {
        this.tasks = tasks;
    }
}
