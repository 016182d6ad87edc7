/*
 * Stand-in for a sound card: the input line. It reads the WAV file named by the system property
 * standin.capture, converted to the line's format and read again from its start when it ends,
 * or silence where the property is unset.
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Line;
import javax.sound.sampled.TargetDataLine;
import javax.sound.sampled.UnsupportedAudioFileException;

class CaptureLine extends StandInDataLine implements TargetDataLine
{
    private AudioInputStream in;

    CaptureLine( Line.Info info )
    {
        super( info );
    }

    public void open( AudioFormat format )
    {
        this.format = format;
        in = Rewind();
        open();
    }

    /** The capture file from its start, in the line's format; null where there is none. */
    private AudioInputStream Rewind()
    {
        String path = System.getProperty( "standin.capture" );
        if (path == null)
            return null;
        try {
            return AudioSystem.getAudioInputStream( format, AudioSystem.getAudioInputStream( new File( path ) ) );
        } catch (IOException | UnsupportedAudioFileException ex) {
            throw new IllegalArgumentException( "standin.capture: " + path, ex );
        }
    }

    /** Fills the whole length asked for, in whole frames. */
    public int read( byte[] b, int off, int len )
    {
        // A length that is not whole frames is cut down here; a real TargetDataLine throws
        // IllegalArgumentException.
        len -= len % format.getFrameSize();
        Arrays.fill( b, off, off + len, (byte) 0 );
        try {
            for (int done = 0; in != null && done < len;) {
                int n = in.read( b, off + done, len - done );
                if (n < 0) {
                    in.close();
                    in = Rewind();
                } else {
                    done += n;
                }
            }
        } catch (IOException ex) {
            throw new IllegalStateException( ex );
        }
        Pass( len );
        return len;
    }
}
