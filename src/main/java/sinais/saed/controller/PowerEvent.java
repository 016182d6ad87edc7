package sinais.saed.controller;

import java.util.EventObject;

import sinais.saed.model.PowerSampleDTO;

/**
 * This class represents and event to be handled with EventListeners when a
 * event (power change) is detected.
 * 
 */
public class PowerEvent extends EventObject
{
    /**
     * Holds the most recent samples, the ones compared against the pre-event window.
     */
    private PowerSampleDTO[] _detectionWindow;
    private PowerSampleDTO[] _preEventWindow;
    /**
     * Holds the samples that follow the detection window; EventDetector never fills it, so there
     * it stays all null.
     */
    private PowerSampleDTO[] _resetWindow;
    
    /**
     * Stores the array references as given, so a detector that keeps shifting those same arrays
     * can change them after the event is fired.
     */
    public PowerEvent(Object source, PowerSampleDTO[] detectionWindow, PowerSampleDTO[] preEventWindow, PowerSampleDTO[] resetWindow)
    {
        super(source);
        _detectionWindow = detectionWindow;
        _preEventWindow = preEventWindow;
        _resetWindow = resetWindow;
    }
    
    /**
     * Returns the detection events window.
     * This window is made up of powerSamples.
     * The first element of the window is the oldest power sample
     * @return PowerSampleDTO [] An array that represents a window.
     */
    
    public PowerSampleDTO[] DetectionWindow()
    {
        return _detectionWindow;
    }
    
    /**
     * Returns the pre event window.
     * This window is made up of powerSamples.
     * The first element of the window is the oldest power sample
     * @return PowerSampleDTO [] An array that represents a window.
     */
    
    public PowerSampleDTO[] PreEventWindow()
    {
        return _preEventWindow;
    }
    
    /**
     * Returns the reset window.
     * This window is made up of powerSamples.
     * The first element of the window is the oldest power sample
     * @return PowerSampleDTO [] An array that represents a window.
     */
    public PowerSampleDTO[] ResetWindow()
    {
        return _resetWindow;
    }
}
