package sinais.saed;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import sinais.saed.model.SystemConfig;

/**
 * Writes capture files for the sound-card stand-in: a 50 Hz sine on the left (current) channel,
 * silence on the right.
 */
public class CaptureFile
{
    /** Each amplitude (of full scale) lasts the given seconds, in turn; standin.capture then names the file. */
    public static File Write( int seconds, double... amplitudes ) throws IOException
    {
        int frames = 44100 * seconds;
        // Four bytes per frame: two 16-bit channels.
        byte[] bytes = new byte[4 * frames * amplitudes.length];
        for (int i = 0; i < bytes.length / 4; i++) {
            // i / frames picks the amplitude of the current span; 32767 keeps amplitude 1 within a
            // signed 16-bit sample.
            int sample = (int) Math.round( 32767 * amplitudes[i / frames] * Math.sin( 2 * Math.PI * 50 * i / 44100 ) );
            // Low byte first; bytes 4i+2 and 4i+3 stay 0, the silent right channel.
            bytes[4 * i] = (byte) sample;
            bytes[4 * i + 1] = (byte) (sample >> 8);
        }
        File file = File.createTempFile( "capture", ".wav" );
        file.deleteOnExit();
        AudioSystem.write( new AudioInputStream( new ByteArrayInputStream( bytes ), SystemConfig.GetAudioFormat(), bytes.length / 4 ),
                AudioFileFormat.Type.WAVE, file );
        // Global property: every capture line opened later in this JVM reads this file.
        System.setProperty( "standin.capture", file.getPath() );
        return file;
    }
}
