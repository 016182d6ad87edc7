/*
 * Builds one period of a sine, square or triangular tone as 8-bit signed stereo bytes at 44100 Hz,
 * then plays that period in a loop on its own thread. The constructor fixes the amplitude module
 * and the frequency. run builds the period, sets the system output volume from the module, applies
 * panning where the line supports it, and rewrites the chunk to the line until stopPlay sets the
 * volatile flag that the loop polls.
 */
package sinais.saed.sound;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Port;
import javax.sound.sampled.SourceDataLine;

public class AudioPlay extends Thread
{
    private volatile boolean stopPlay = false;
    enum Position
    {
        LEFT,RIGHT,NORMAL
    }

    enum WaveFormat
    {
        SINE,SQUARED,TRIANG
    }

    private Position curPosition;
    private float soundModule;
    private float soundFreq;
    private float soundT;
    private float Tamo;

    private WaveFormat waveFormat;

    public AudioPlay(float module, float freq)
    {
        soundModule = module;
        soundFreq = freq;
        curPosition = Position.NORMAL;
        Tamo = 1.1337868e-05F;
        // freq must be positive. One period, at about 1/88200 s per byte (Tamo), must also fit in
        // the 88200-byte wave array.
        soundT = 1/soundFreq;
        this.waveFormat = WaveFormat.SINE;
    }

    public void stopPlay()
    {
        stopPlay = true;
    }

    @Override
    public void run() {
        byte[] wave = new byte[88200]; // 1 sec audio clip
        int i=0;
        float waveTime = 0;
        float volPercent = 0;

        if (soundModule>=4)
            soundModule=4;

        // The module is capped at 4 first, so volPercent tops out near 4 × 100 / 5.75 ≈ 69.6,
        // which setSystemVolume turns into a control value of about 0.696.
        volPercent = (float) (soundModule*100.0f/5.75);

        if (waveFormat==WaveFormat.SINE){

            do {
                // An amplitude of 120 stays inside the signed byte range. Frames are two bytes, so
                // consecutive values fall alternately in the left and right channel.
                wave[i++] = (byte) (120 * Math.sin(2*Math.PI*soundFreq*waveTime));
                waveTime += Tamo;
            } while (waveTime < soundT);

        }

        else if (waveFormat==WaveFormat.SQUARED){

            //amplitude from 0 to t/2
            do{
                wave[i++] = 120;
                waveTime += Tamo;
            } while (waveTime < (soundT/2.0f));

            //amplitude from t/2 to t
            do{
                wave[i++] = -120;
                waveTime += Tamo;
            } while (waveTime < soundT);

        }

        else if (waveFormat==WaveFormat.TRIANG){

            //amplitude from 0 to t/2
            do {
                wave[i++] = (byte) (Math.round(-120*4.0f*soundFreq*waveTime+120));
                waveTime += Tamo;
            } while (waveTime < (soundT/2.0f));

            //amplitude from t/2 to 0
            i--;
            waveTime=0;
            do{
                wave[i++] = (byte) (Math.round(120*4.0f*soundFreq*waveTime-120));
                waveTime += Tamo;
            } while (waveTime < (soundT/2.0f));

        }

        wave[i] = 0;

        // Trimmed to whole two-byte frames. At 1000 Hz the sine loop writes steps 0 to 88, leaving
        // i = 89, which becomes 88 bytes, or 44 frames.
        if (i%2!=0)
            i--;

        InputStream byteInputStream = new ByteArrayInputStream(wave);
        AudioFormat format = new AudioFormat(44100.0f,8,2,true,false);
        AudioInputStream audioInputStream = new AudioInputStream(byteInputStream,format,wave.length/format.getFrameSize());

        SourceDataLine  auline = null;
        DataLine.Info   info = new DataLine.Info(SourceDataLine.class, format);

        try
        {
            auline = (SourceDataLine) AudioSystem.getLine(info);
            auline.open(format);
        } catch (LineUnavailableException e) {
            // If no line can be opened, the thread ends without playing and without touching the
            // system volume.
            return;
        } catch (Exception e) {
            return;
        }

        if (auline.isControlSupported(FloatControl.Type.PAN)) {
            FloatControl pan = (FloatControl) auline.getControl(FloatControl.Type.PAN);
            // curPosition is NORMAL from the constructor, a case that leaves the pan unchanged.
            if (curPosition == Position.RIGHT)
                pan.setValue(1.0f);
            else if (curPosition == Position.LEFT)
                pan.setValue(-1.0f);
        }

        setSystemVolume(volPercent); // System Volume Level
        auline.start();
        int nBytesRead = 0;
        byte[]  abData = new byte[i];

        try
        {
            // The period is read once, and the loop then rewrites the same i bytes. write blocks
            // while the line buffer is full, which paces the loop.
            nBytesRead = audioInputStream.read(abData, 0, i);
            while (!stopPlay)
            {
                auline.write(abData, 0, nBytesRead);
            }
        }
        catch (IOException e) 
        {
            return;
        }
        finally 
        {
            auline.drain();
            auline.close();
        }

        stopPlay = false;
    }

    public void setSystemVolume(float vol) {

        try {
            Port lineOut;

            // Tries line out, then headphone, then speaker, and opens the first port the system
            // supports.
            if (AudioSystem.isLineSupported(Port.Info.LINE_OUT)){
                lineOut = (Port)AudioSystem.getLine(Port.Info.LINE_OUT);
                lineOut.open();
            }
            else if (AudioSystem.isLineSupported(Port.Info.HEADPHONE)){
                lineOut = (Port)AudioSystem.getLine(Port.Info.HEADPHONE);
                lineOut.open();
            }
            else if (AudioSystem.isLineSupported(Port.Info.SPEAKER)){
                lineOut = (Port)AudioSystem.getLine(Port.Info.SPEAKER);
                lineOut.open();
            }
            else{
                System.out.println("Unable to get Output Port"); //Typical driver or hardware issues.
                return;
            }

            FloatControl controlIn;
            controlIn = (FloatControl) lineOut.getControl(FloatControl.Type.VOLUME);
            // A missing VOLUME control or an out-of-range value throws; the exception is caught
            // below and the volume stays unchanged.
            controlIn.setValue(vol/100.0f);
            lineOut.close();

        } catch (Exception e) {
            System.out.println(e + " LINE_OUT");
        }
    }

}
