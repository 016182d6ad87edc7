/*
 * Stand-in for a sound card: a mixer that hands out the stand-in lines.
 */
package standin;

import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.Port;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.TargetDataLine;

class StandInMixer extends StandInLine implements Mixer
{
    /** The one SPEAKER port, so a volume set can be read back. */
    private static final Port SPEAKER = new Speaker();

    private final Mixer.Info mixerInfo;
    private final Line.Info[] sourceInfos;
    private final Line.Info[] targetInfos;

    /** Plays to the file named by standin.playback; its SPEAKER port has a VOLUME from 0 to 1. */
    static StandInMixer Output()
    {
        return new StandInMixer( "Stand-in output",
                new Line.Info[] { new DataLine.Info( SourceDataLine.class, null ) },
                new Line.Info[] { Port.Info.SPEAKER } );
    }

    /** Captures from the WAV file named by standin.capture. */
    static StandInMixer Input()
    {
        return new StandInMixer( "Stand-in input", new Line.Info[0],
                new Line.Info[] { new DataLine.Info( TargetDataLine.class, null ) } );
    }

    private StandInMixer( String name, Line.Info[] sourceInfos, Line.Info[] targetInfos )
    {
        super( new Line.Info( Mixer.class ) );
        mixerInfo = new Mixer.Info( name, "standin", "Stand-in for a sound card", "1.0" ) {};
        this.sourceInfos = sourceInfos;
        this.targetInfos = targetInfos;
    }

    public Mixer.Info getMixerInfo()
    {
        return mixerInfo;
    }

    public Line.Info[] getSourceLineInfo()
    {
        return sourceInfos.clone();
    }

    public Line.Info[] getTargetLineInfo()
    {
        return targetInfos.clone();
    }

    /**
     * This stub always returns no infos, unlike a Java Sound mixer, which lists the supported
     * source line types matching the given info; the target variant below does the same.
     */
    public Line.Info[] getSourceLineInfo( Line.Info info )
    {
        return new Line.Info[0];
    }

    public Line.Info[] getTargetLineInfo( Line.Info info )
    {
        return new Line.Info[0];
    }

    public boolean isLineSupported( Line.Info info )
    {
        for (Line.Info supported : sourceInfos)
            if (supported.matches( info ))
                return true;
        for (Line.Info supported : targetInfos)
            if (supported.matches( info ))
                return true;
        return false;
    }

    public Line getLine( Line.Info info )
    {
        if (!isLineSupported( info ))
            throw new IllegalArgumentException( "not supported by " + mixerInfo + ": " + info );
        if (info instanceof Port.Info)
            return SPEAKER;
        if (SourceDataLine.class.isAssignableFrom( info.getLineClass() ))
            return new PlaybackLine( info );
        return new CaptureLine( info );
    }

    /**
     * This stub returns 0 for any info, where a Java Sound mixer gives its line limit, or
     * AudioSystem.NOT_SPECIFIED when there is none.
     */
    public int getMaxLines( Line.Info info )
    {
        return 0;
    }

    /**
     * This stub is always empty, unlike a Java Sound mixer, which returns its open source lines;
     * getTargetLines behaves the same way.
     */
    public Line[] getSourceLines()
    {
        return new Line[0];
    }

    public Line[] getTargetLines()
    {
        return new Line[0];
    }

    public void synchronize( Line[] lines, boolean maintainSync )
    {
    }

    public void unsynchronize( Line[] lines )
    {
    }

    public boolean isSynchronizationSupported( Line[] lines, boolean maintainSync )
    {
        return false;
    }

    /** The SPEAKER port: one VOLUME control from 0 to 1. */
    static class Speaker extends StandInLine implements Port
    {
        Speaker()
        {
            super( Port.Info.SPEAKER, new FloatControl( FloatControl.Type.VOLUME, 0, 1, 0.01f, -1, 1, "" ) {} );
        }
    }
}
