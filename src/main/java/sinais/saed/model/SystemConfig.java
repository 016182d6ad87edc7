package sinais.saed.model;

import java.util.Calendar;

import javax.sound.sampled.AudioFormat;

/**
 * System wide settings. SystemSetup writes them on Start; the defaults are the setup window's
 * defaults.
 */
public class SystemConfig
{
    public static double minPowerRange = 0;
    public static double maxPowerRange = 300;
    public static double iCC = 26.315;
    public static double vCC = 376;
    public static int deviceID = 1;
    public static int averagePoints = 5;
    public static int preEventWindowSize = 10;
    public static int detectionWindowSize = 6;
    public static boolean useContantTension = true;
    public static boolean isUS = false;
    /**
     * Read once, when the class loads; samples without their own time stamp count from it.
     */
    public static long startTime = Calendar.getInstance().getTimeInMillis();

    /**
     * The capture format: 44100 Hz, 16 bits, stereo, signed, little-endian.
     */
    public static AudioFormat GetAudioFormat()
    {
        return new AudioFormat( 44100.0f, 16, 2, true, false );
    }

    /**
     * Frames in one period of the mains frequency, for example 882 for 50 Hz.
     */
    public static int GetFramesPerPeriod( int frequency )
    {
        // The cast binds to the frame rate before dividing: 44100 / 60 gives 735. A frequency of 0
        // throws ArithmeticException.
        return (int) GetAudioFormat().getFrameRate() / frequency;
    }
}
