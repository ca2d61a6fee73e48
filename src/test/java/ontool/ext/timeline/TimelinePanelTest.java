/*
 * Checks that tasks are kept per project index, that removeTask drops every task with the given id
 * (here both b and c, id 2), and that removeTasks clears a single project.
 */
package ontool.ext.timeline;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimelinePanelTest {

  private static TaskInfo task(int id, String name) {
    TaskInfo t = new TaskInfo();
    t.id = id;
    t.name = name;
    t.duration = 1;
    return t;
  }

  @Test
  public void tasksAreKeptPerProject() {
    TimelinePanel tp = new TimelinePanel();
    tp.setProjectCount(2);
    tp.addTask(0, task(1, "a"));
    tp.addTask(0, task(2, "b"));
    tp.addTask(0, task(2, "c"));
    tp.addTask(1, task(1, "d"));
    tp.removeTask(0, 2);
    assertEquals(1, tp.getTasks(0).length);
    assertEquals("a", tp.getTasks(0)[0].name);
    tp.removeTasks(1);
    assertEquals(0, tp.getTasks(1).length);
  }
}
