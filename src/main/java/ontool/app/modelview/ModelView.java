/*
 * Lets callers reach the model object behind a view.
 */
package ontool.app.modelview;

import ontool.model.Model;

public interface ModelView
{
    Model getModel();
}
