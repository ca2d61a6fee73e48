/*
 * Matches a nameable model whose name equals the held name. Because the name can be reset, one
 * selector can be reused for several lookups.
 */
package ontool.model;

import ontool.util.StringUtil;

/**
 * Selects a nameable model by its name.
 */
public class NameSelector implements ModelSelector {
  private String name;

  public NameSelector(String name) {
    this.name = name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public boolean select(Model m) {
    return (m instanceof NameableModel)
        && StringUtil.equals(((NameableModel) m).getName(), name);
  }
}
