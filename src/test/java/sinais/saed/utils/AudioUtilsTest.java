/*
 * Checks that AudioUtils decodes 16-bit signed samples in both byte orders, scaled by 32768. It
 * also checks that SplitSignal separates the left and right channels of stereo frames.
 */
package sinais.saed.utils;

import static org.junit.Assert.assertArrayEquals;

import javax.sound.sampled.AudioFormat;

import org.junit.Test;

import sinais.saed.model.StereoSamplesDTO;

public class AudioUtilsTest
{
    /** 384 (0x0180) and -1 (0xFFFF): both low bytes are 0x80 or more. */
    private static final double[] EXPECTED = { 384 / 32768.0, -1 / 32768.0 };

    @Test
    public void decodesLittleEndianSamples()
    {
        // Little-endian puts the low byte first, so 0x80, 0x01 reads as 0x0180, which is 384. A
        // low byte of 0x80 or more is negative as a signed Java byte, so the decoder must not
        // sign-extend it.
        byte[] bytes = { (byte) 0x80, 0x01, (byte) 0xFF, (byte) 0xFF };
        assertArrayEquals( EXPECTED,
                AudioUtils.DecodeBytes( bytes, new AudioFormat( 44100, 16, 1, true, false ) ), 0 );
    }

    @Test
    public void decodesBigEndianSamples()
    {
        byte[] bytes = { 0x01, (byte) 0x80, (byte) 0xFF, (byte) 0xFF };
        assertArrayEquals( EXPECTED,
                AudioUtils.DecodeBytes( bytes, new AudioFormat( 44100, 16, 1, true, true ) ), 0 );
    }

    @Test
    public void splitsFramesWhoseLowBytesAre0x80OrMore()
    {
        byte[] little = { (byte) 0x80, 0x01, (byte) 0xFF, (byte) 0xFF };
        StereoSamplesDTO signals = AudioUtils.SplitSignal( little, new AudioFormat( 44100, 16, 2, true, false ), false );
        assertArrayEquals( new double[] { 384 }, signals.GetLeftSamples(), 0 );
        assertArrayEquals( new double[] { -1 }, signals.GetRightSamples(), 0 );

        byte[] big = { 0x01, (byte) 0x80, (byte) 0xFF, (byte) 0xFF };
        signals = AudioUtils.SplitSignal( big, new AudioFormat( 44100, 16, 2, true, true ), false );
        // In big-endian order the expected values are divided by ICConstant and VCConstant, while
        // the little-endian case above expects the raw integers.
        assertArrayEquals( new double[] { 384 / AudioUtils.ICConstant }, signals.GetLeftSamples(), 0 );
        assertArrayEquals( new double[] { -1 / AudioUtils.VCConstant }, signals.GetRightSamples(), 0 );
    }
}
