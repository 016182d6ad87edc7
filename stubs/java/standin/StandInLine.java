/*
 * Stand-in for a sound card: what every stand-in line has, its info, open state and controls.
 */
package standin;

import javax.sound.sampled.Control;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;

class StandInLine implements Line
{
    private final Line.Info info;
    private final Control[] controls;
    private boolean open;

    StandInLine( Line.Info info, Control... controls )
    {
        this.info = info;
        this.controls = controls;
    }

    public Line.Info getLineInfo()
    {
        return info;
    }

    public void open()
    {
        open = true;
    }

    public void close()
    {
        open = false;
    }

    public boolean isOpen()
    {
        return open;
    }

    public Control[] getControls()
    {
        return controls.clone();
    }

    public boolean isControlSupported( Control.Type type )
    {
        for (Control control : controls)
            if (control.getType() == type)
                return true;
        return false;
    }

    public Control getControl( Control.Type type )
    {
        for (Control control : controls)
            if (control.getType() == type)
                return control;
        throw new IllegalArgumentException( "no " + type + " control on " + info );
    }

    /**
     * Listeners are dropped and never notified. Java Sound lines, by contrast, send LineEvents
     * when the line opens, closes, starts or stops.
     */
    public void addLineListener( LineListener listener )
    {
    }

    public void removeLineListener( LineListener listener )
    {
    }
}
