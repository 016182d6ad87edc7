/*
 * Stand-in for a sound card: Java Sound loads this provider, which lists two mixers,
 * 0 "Stand-in output" (plays to the file named by standin.playback, and a SPEAKER port) and
 * 1 "Stand-in input" (captures from the WAV file named by standin.capture).
 */
package standin;

import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

public class StandInMixerProvider extends MixerProvider
{
    /** Shared by every provider that Java Sound makes, so a port keeps its control's value. */
    private static final StandInMixer[] MIXERS = { StandInMixer.Output(), StandInMixer.Input() };

    @Override
    public Mixer.Info[] getMixerInfo()
    {
        Mixer.Info[] infos = new Mixer.Info[MIXERS.length];
        for (int i = 0; i < MIXERS.length; i++)
            infos[i] = MIXERS[i].getMixerInfo();
        return infos;
    }

    @Override
    public Mixer getMixer( Mixer.Info info )
    {
        for (StandInMixer mixer : MIXERS)
            if (mixer.getMixerInfo() == info)
                return mixer;
        throw new IllegalArgumentException( "not a stand-in mixer: " + info );
    }
}
