package sinais.saed.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.Port;

import org.junit.Test;

public class AudioPlayTest
{
    @Test
    public void playsTheToneAndSetsTheSystemVolume() throws Exception
    {
        File tone = File.createTempFile( "tone", ".raw" );
        tone.deleteOnExit();
        // Set before AudioPlay opens its line, because the playback line reads it on open.
        System.setProperty( "standin.playback", tone.getPath() );

        AudioPlay play = new AudioPlay( 4, 10 );
        play.start();
        Thread.sleep( 500 );
        play.stopPlay();
        play.join();

        byte[] bytes = Files.readAllBytes( tone.toPath() );
        // Output must repeat every 8820 bytes and run longer than that.
        assertTrue( bytes.length > 8820 );
        int max = 0, min = 0;
        for (int i = 0; i < bytes.length; i++) {
            max = Math.max( max, bytes[i] );
            min = Math.min( min, bytes[i] );
            if (i >= 8820)
                assertEquals( bytes[i - 8820], bytes[i] );
        }
        assertTrue( max >= 118 && min <= -118 );

        FloatControl volume = (FloatControl) AudioSystem.getLine( Port.Info.SPEAKER ).getControl( FloatControl.Type.VOLUME );
        // 4 × 100 / 5.75 / 100 ≈ 0.696 on the VOLUME scale of 0 to 1.
        assertEquals( 4 * 100 / 5.75 / 100, volume.getValue(), 1e-6 );
    }
}
