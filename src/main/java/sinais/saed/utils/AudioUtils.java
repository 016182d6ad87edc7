/*
 * Converts raw interleaved stereo PCM bytes into per-channel double arrays for the power
 * calculations. DecodeBytes turns bytes into normalised samples, and GetStereoSamples then splits
 * them into left and right and scales them by the given factors. SplitSignal does both steps at
 * once for 16-bit stereo bytes. Either path can replace the right channel with a constant voltage.
 */
package sinais.saed.utils;

import javax.sound.sampled.AudioFormat;

import sinais.saed.model.StereoSamplesDTO;
import sinais.saed.model.SystemConfig;

public class AudioUtils {

    /**
     * Divisors applied to the raw 16-bit values in SplitSignal's big-endian branch; the
     * little-endian branch leaves values unscaled.
     */
    public static final double ICConstant = 660.0;
    public static final double VCConstant = 87.9;

    public static StereoSamplesDTO GetStereoSamples(double audioSamples[], AudioFormat audioFormat, double ICC, double VCC, boolean useConstantVoltage) {
        // Getting the current and tension samples
        double leftSamples[] = new double[audioSamples.length / 2];
        // Even indices go to the left channel and odd indices to the right. With an odd-length
        // input the final sample is ignored.
        double rightSamples[] = new double[audioSamples.length / 2];
        for (int i = 0; i < audioSamples.length / 2; i++) {

            leftSamples[i] = audioSamples[2 * i] * ICC;


            if (!useConstantVoltage) {
                rightSamples[i] = audioSamples[2 * i + 1] * VCC;
            }
            else {
                // European system voltage
                if (!SystemConfig.isUS){
                    rightSamples[i] = 230;
                }
                // US system voltage
                else{
                    rightSamples[i] = 110;
                }
            }
        }

        StereoSamplesDTO stereoSamples = new StereoSamplesDTO(leftSamples, rightSamples);
        return stereoSamples;
    }

    public static double[] DecodeBytes(byte[] audioBytes, AudioFormat audioFormat) {
        // Getting the number of bytes of each sample

        int sampleSizeInBytes = audioFormat.getSampleSizeInBits() / 8;
        // Holds the bytes of one sample most significant first, whatever the stream order.
        int[] sampleBytes = new int[sampleSizeInBytes];

        // Trailing bytes that do not fill a whole sample are not decoded.
        double[] audioSamples = new double[audioBytes.length / (sampleSizeInBytes)];

        // Decoding the buffer to get the samples
        int k = 0;
        for (int i = 0; i < audioSamples.length; i = i + 1) {

            if (audioFormat.isBigEndian()) {
                for (int j = 0; j < sampleSizeInBytes; j++) {
                    sampleBytes[j] = audioBytes[k++];
                }
            } else {
                // Little-endian streams put the low byte first, so bytes are stored from the last
                // slot backwards.
                for (int j = sampleSizeInBytes - 1; j >= 0; j--) {
                    sampleBytes[j] = audioBytes[k++];
                }
            }

            // Getting the sample value
            int ival = 0;
            for (int j = 0; j < sampleSizeInBytes; j++) {
                // Only the top byte keeps its sign; lower bytes are masked to 0..255. For example,
                // 16-bit little-endian bytes 0x00, 0x80 give (-128 << 8) + 0 = -32768, and
                // dividing by 2^15 yields -1.0.
                ival = ival + (j == 0 ? sampleBytes[j] : sampleBytes[j] & 0xFF);
                if (j < sampleSizeInBytes - 1) {
                    ival = ival << 8;
                }
            }

            double ratio = Math.pow(2.0, audioFormat.getSampleSizeInBits() - 1);
            audioSamples[i] = ival / ratio;


        }
        return audioSamples;
    }

    public static StereoSamplesDTO SplitSignal(byte[] audioBytes, AudioFormat audioFormat, boolean useConstantVoltage) {
        int step = 0;
        // Assumes 4-byte frames holding two 16-bit samples, which gives one left and one right
        // value per frame.
        double[] left = new double[audioBytes.length / (2 * 2)];
        double[] right = new double[audioBytes.length / (2 * 2)];

        // TODO - Every sample is begin displayed as a signed double. Fix this!!!
        if (audioFormat.isBigEndian()) {
            for (int i = 0; i < audioBytes.length; i += 4) {
                left[step] = ((audioBytes[i] << 8) + (audioBytes[i + 1] & 0xFF)) / AudioUtils.ICConstant;

                if (!useConstantVoltage)
                    right[step] = ((audioBytes[i + 2] << 8) + (audioBytes[i + 3] & 0xFF)) / AudioUtils.VCConstant;
                else {
                    right[step] = 230;
                }
                step++;
            }
        } else if (!audioFormat.isBigEndian()) {
            for (int i = 0; i < audioBytes.length; i += 4) {
                left[step] = (audioBytes[i] & 0xFF) + (audioBytes[i + 1] << 8);

                if (!useConstantVoltage)
                    right[step] = (audioBytes[i + 2] & 0xFF) + (audioBytes[i + 3] << 8);

                else {
                    right[step] = 230;
                }
                step++;
            }
        }

        StereoSamplesDTO signals = new StereoSamplesDTO(left, right);
        return signals;
    }
}
