package sinais.saed.model;

/**
 * The two channels of a stereo signal: left is current, right is voltage.
 */
public class StereoSamplesDTO
{
    private double[] _leftSamples;
    private double[] _rightSamples;

    public StereoSamplesDTO( double[] leftSamples, double[] rightSamples )
    {
        // Arrays are kept, not copied; later changes by the caller show here.
        _leftSamples = leftSamples;
        _rightSamples = rightSamples;
    }

    public double[] GetLeftSamples()
    {
        return _leftSamples;
    }

    public double[] GetRightSamples()
    {
        return _rightSamples;
    }

    /**
     * Frames: the length of each channel.
     */
    public int GetSize()
    {
        // Assumes the right channel has the same length.
        return _leftSamples.length;
    }
}
