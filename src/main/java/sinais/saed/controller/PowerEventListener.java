package sinais.saed.controller;

/**
 * Interface that should be implemented by event listeners to handle 
 * events (power change) raised by the event detector.
 */

public interface PowerEventListener 
{
    /**
     * Called on the detector thread, so a slow handler holds up event detection.
     */
    void eventDetected(PowerEvent event);
}
