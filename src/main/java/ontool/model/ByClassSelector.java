/*
 * Selects models by runtime type: a model passes when it is an instance of at least one class in a
 * held array, which the constructors and setters replace and addSearchClass grows.
 */
package ontool.model;

import java.util.Arrays;
import java.util.Vector;

public class ByClassSelector implements ModelSelector { 
  private static final Class[] ARRAY = new Class[] {};  
  /**
   * Starts empty, so a selector built with no arguments rejects every model.
   */
  private Class [] _classes = new Class[] { };

  public ByClassSelector() {
  }

  public ByClassSelector(Class c) {
    setSearchClass(c);
  }

  public ByClassSelector(Class c1, Class c2) {
    setSearchClasses(new Class[] { c1, c2 });
  }

  public ByClassSelector(Class c1, Class c2, Class c3) {
    setSearchClasses(new Class[] { c1, c2, c3 });

  }
  public ByClassSelector(Class[] cs) {
    setSearchClasses(cs);
  }
  public void setSearchClass(Class c) {
    _classes = new Class[] { c };
  }
  public void setSearchClasses(Class[] cs) {
    // Keeps the caller's array itself, so later writes to that array change what is selected.
    _classes = cs;
  }
  public Class[] getSearchClasses() {
    return _classes;
  }

  public void addSearchClass(Class c) {
    Vector list = new Vector(Arrays.asList(_classes));
    list.add(c);
    // toArray with a typed empty array yields a Class[]; for example [A] plus B gives [A, B].
    _classes = (Class[])list.toArray(ARRAY);
  }

  public boolean select(Model m) {
    for (int i = 0; i < _classes.length; i++) {
      if (_classes[i].isInstance(m)) return true;
    }
    return false;
  }
}
