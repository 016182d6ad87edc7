package sinais.saed.controller;

/**
 * Listener for system state changes
 */
public interface StartupEventListener
{
    /**
     * Start and Stop may each be called more than once, so implementations should allow repeated
     * calls.
     */
    void Start(StartupEvent event);
    void Stop(StartupEvent event);
}
