/*
 * Single-method contract that is handed untyped vars and constr lists to solve.
 */
package ontool.engine;

import java.util.List;

public interface Solver {
  
  public void solve(List vars, List constr);

}
