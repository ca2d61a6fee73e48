/*
 * Holds a migrate step for a network model; its body is empty.
 */
package ontool.app;

import ontool.model.NetworkModel;

public class Migrator {

  public Migrator() {
  }

  public void migrate(NetworkModel networkModel) {
  }

}
