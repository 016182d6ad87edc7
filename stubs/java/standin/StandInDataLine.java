/*
 * Stand-in for a sound card: what both stand-in data lines have. They take as long as a card
 * would to pass their bytes at the line's format.
 */
package standin;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineUnavailableException;

abstract class StandInDataLine extends StandInLine implements DataLine
{
    protected AudioFormat format;

    StandInDataLine( Line.Info info )
    {
        super( info );
    }

    public abstract void open( AudioFormat format ) throws LineUnavailableException;

    public void open( AudioFormat format, int bufferSize ) throws LineUnavailableException
    {
        open( format );
    }

    /** Blocks for as long as the given bytes last at the line's format. */
    protected void Pass( int bytes )
    {
        try {
            Thread.sleep( (long) (bytes * 1000.0 / format.getFrameSize() / format.getFrameRate()) );
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
    }

    public AudioFormat getFormat()
    {
        return format;
    }

    public void drain()
    {
    }

    public void flush()
    {
    }

    public void start()
    {
    }

    public void stop()
    {
    }

    public boolean isRunning()
    {
        // Always false here, even after start; a real DataLine reports true once started.
        return false;
    }

    public boolean isActive()
    {
        return false;
    }

    public int getBufferSize()
    {
        return 0;
    }

    public int available()
    {
        return 0;
    }

    public int getFramePosition()
    {
        return 0;
    }

    public long getLongFramePosition()
    {
        return 0;
    }

    public long getMicrosecondPosition()
    {
        return 0;
    }

    public float getLevel()
    {
        return 0;
    }
}
