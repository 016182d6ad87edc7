/*
 * Stand-in for a sound card: the output line. It writes the bytes played to the file named by
 * the system property standin.playback, made anew when the line opens, or drops them where the
 * property is unset.
 */
package standin;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

class PlaybackLine extends StandInDataLine implements SourceDataLine
{
    private OutputStream out;

    PlaybackLine( Line.Info info )
    {
        super( info );
    }

    public void open( AudioFormat format ) throws LineUnavailableException
    {
        this.format = format;
        String path = System.getProperty( "standin.playback" );
        try {
            out = path == null ? null : new FileOutputStream( path );
        } catch (IOException ex) {
            throw new LineUnavailableException( ex.toString() );
        }
        open();
    }

    public int write( byte[] b, int off, int len )
    {
        // Partial frames are dropped here; a real SourceDataLine throws IllegalArgumentException.
        len -= len % format.getFrameSize();
        try {
            if (out != null)
                out.write( b, off, len );
        } catch (IOException ex) {
            throw new IllegalStateException( ex );
        }
        Pass( len );
        return len;
    }

    @Override
    public void close()
    {
        try {
            if (out != null)
                out.close();
        } catch (IOException ex) {
            throw new IllegalStateException( ex );
        }
        super.close();
    }
}
