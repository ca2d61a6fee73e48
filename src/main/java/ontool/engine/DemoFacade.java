package ontool.engine;

/**
 * Engine facade for demo runs; engine pause events are ignored.
 */

class DemoFacade extends EngineFacade {

    public DemoFacade(String netName) {
        super(netName);
    }
    
    /**
     * Left empty, so a pause event triggers no reaction in demo runs.
     */
    protected void onEnginePause(EngineEvent e) {
    }

}
