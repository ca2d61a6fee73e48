package ontool.model;

/**
 * Interface to be used for selecting models in objects which implement such
 * search. It is used as a functional object.
 */

public interface ModelSelector {

    /**
     * Returns true if a model fulfill certain requirements.
     * 
     * @param m
     *            a model.
     * @return true if the model was selected.
     */
    public boolean select(Model m);

}
