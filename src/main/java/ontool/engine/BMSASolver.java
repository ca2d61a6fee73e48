package ontool.engine;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Random;

import org.apache.log4j.Category;

/**
 * BMSASolver class is a class for selecting the Actions from the List that
 * bid the most. If there's more than one option with the same bid, one
 * is selected randomly.
 * When an action is selected, it removes from the List all other actions
 * that can not coexist with it or can not fire any more.
 * The optimality criteria is <b>only</b> the bid. So, it can lead to starvation
 * for low bid actions.
 * The selected actions are returned in the given solutions list.
 *
 */

public class BMSASolver implements Solver {

    private Category cat=Category.getInstance(BMSASolver.class);

    /**
     * Seeded from the current time, so ties break differently from run to run.
     */
    private Random rnd=new Random(new Date().getTime());

    private boolean standardMode=true;

    public BMSASolver() {
    }

    /**
     * Consumes baseActions: it is sorted in place and always empty on return. Only the chosen
     * actions end up in solutions.
     */
    public void solve(List solutions, List baseActions) {
        solutions.clear();

        Collections.sort(baseActions); // Highest bids are at the beginning

        if (cat.isDebugEnabled())
            cat.debug("********** solving **********");

        while(!baseActions.isEmpty() && !baseActions.isEmpty()) {
            // select the first one (with highest bid)
            Action selAction=selectAction(baseActions);
            if (cat.isDebugEnabled())
                cat.debug("selAction="+selAction);
            // check for feasibility
            while(!selAction.canFire()) {
                    if (cat.isDebugEnabled()) dumpAction(null, selAction);
                baseActions.remove(selAction);
                if (baseActions.isEmpty())
                    break;
                selAction= selectAction(baseActions);
                if (cat.isDebugEnabled())
                    cat.debug("selAction="+selAction);
            }
            if (baseActions.isEmpty()) { // empty...
                return;
            }

            // fire it!
            InternalNetObjectImpl req = selAction.getRequester();
            // Charged before the scan below, so other actions of the same requester are checked
            // against the reduced balance and raised fire count.
            req.setBalance(req.getBalance() - selAction.getBid());
            req.setFireCount(req.getFireCount() + 1);
            if (cat.isDebugEnabled())
                cat.debug("selAction = "+selAction);

            solutions.add(selAction);

            // remove the selected action
            baseActions.remove(selAction);

            // remove all actions that 'can not coexist'
            ListIterator i = baseActions.listIterator();
            while(i.hasNext()) {
                Action action=(Action)i.next();
                // Removes actions that conflict with the chosen one, and actions whose requester
                // can no longer pay or fire.
                if (!selAction.coexists(action) || !action.canFire()) {
                    i.remove();
                    if (cat.isDebugEnabled())
                        dumpAction(selAction, action);
                }

            }
        }
    }

    private void dumpAction(Action selAction, Action action) {
            cat.debug("removing unfeasible action "+action);
            if (selAction != null)
                    cat.debug("  can coexist: "+selAction.coexists(action));
            cat.debug("  balance    : "+action.getRequester().getBalance());
            cat.debug("  fireCount  : "+action.getRequester().getFireCount()+" (max "+action.getRequester().getMaxFireCount()+")");
    }

    /**
     * Relies on the list being sorted by descending bid. It counts the leading run of exactly
     * equal bids and picks one uniformly at random. Example: bids 5,5,5,3 give i=3, so the pick is
     * index 0, 1 or 2.
     */
    protected Action selectAction(List baseActions) {
                // if there are ties, choose randomly
        if (baseActions.isEmpty()) {
            throw new IllegalArgumentException("action list is empty");
        }

        Action act=(Action)baseActions.get(0);
        int n= baseActions.size();
        if (n==1) {
                return act;
        }

        double max=act.getBid();
        int i=1;
        while (i<n) {
                Action act2= (Action)baseActions.get(i);
                double v= act2.getBid();
                if (v==max)
                        i++;
                else if (i==1) {
                        return act;
                } else {
                        break;
                }
        }
        int n2= rnd.nextInt(i);
        act=(Action)baseActions.get(n2);

        return act;

    }
}
