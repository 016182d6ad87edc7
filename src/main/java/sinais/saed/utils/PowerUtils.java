/*
 * Turns current and voltage sample streams into per-period power records and moves the sliding
 * windows used for event detection. CalculatePower cuts a stereo buffer into blocks of
 * framesPerPeriod and takes the RMS of each channel. Unless voltage is constant, it also takes a
 * phase angle from the gap between the two channels' peaks. GetAveragePowerSampleDTO folds several
 * records into one, and CalculateNextEventDetectionWindows advances a pre-event window and a
 * detection window by one record.
 */
package sinais.saed.utils;

import sinais.saed.model.PowerEventDTO;
import sinais.saed.model.PowerSampleDTO;
import sinais.saed.model.StereoSamplesDTO;
import sinais.saed.model.SystemConfig;

public class PowerUtils {

    public static Object[] CalculateNextEventDetectionWindows(PowerSampleDTO previousPreEventWindow[], PowerSampleDTO previousDetectionWindow[], PowerSampleDTO nextPowerSample) {
        // Shifts both windows left in place and moves the oldest detection record into the
        // pre-event window. For example, pre [a,b,c], detection [d,e] and next f become [b,c,d]
        // and [e,f]. The returned array holds these same modified arrays, and both must be
        // non-empty.
        System.arraycopy(previousPreEventWindow, 1, previousPreEventWindow, 0, previousPreEventWindow.length - 1);
        previousPreEventWindow[previousPreEventWindow.length - 1] = previousDetectionWindow[0];

        System.arraycopy(previousDetectionWindow, 1, previousDetectionWindow, 0, previousDetectionWindow.length - 1);
        previousDetectionWindow[previousDetectionWindow.length - 1] = nextPowerSample;

        Object returnObject[] = new Object[2];

        returnObject[0] = previousPreEventWindow;
        returnObject[1] = previousDetectionWindow;

        return returnObject;
    }

    public static double ArrayMean(PowerSampleDTO data[]) {
        int n = data.length;
        double sum = 0;
        for(int i = 0; i < n; i++) {
         sum += data[i].getRealPower();
        }

        // An empty array gives 0/0, which is NaN.
        return sum / n;
    }

    //Metodo responsavel pelo calculo do RMS dos sinais
    public static double CalculateRMS(double[] data) {
        int dataLength = data.length;
        double soma = 0.0;

        for(int i = 0; i < dataLength; i++) {
         soma += Math.pow(data[i],2);
        }

        // Square root of the mean square: for example, [3, 4] gives sqrt(12.5) ≈ 3.54. Empty input
        // gives NaN.
        return Math.sqrt(soma / dataLength);
    }

    //Utiliza-se este metodo para o CalculatePowerAngle (informação da diferença de fase)
    //é enviado os indices onde a corrente e a tensao, respetivamente, atingem o seu máximo.
    public static int CalculateMaxIndex(double[] data) {
        int dataLength = data.length;
        double maxValue = 0.0;
        int maxIndex = 0;

        for(int i = 0; i < dataLength; i++) {
            // The strict comparison keeps the first of equal peaks. The maximum starts at 0, so an
            // array with no positive value returns index 0.
            if(data[i] > maxValue) {
                maxValue = data[i];
                maxIndex = i;
            }
        }

        return maxIndex;
    }

    public static double CalculatePowerAngle(double[] dataLeft, double[] dataRight) {

        int dataLength = dataLeft.length;

        int dif = Math.abs(CalculateMaxIndex(dataLeft) - CalculateMaxIndex(dataRight));

        // The index gap as a fraction of the window, times 2π, so the result is always in [0, 2π).
        // With 100 samples and peaks at 10 and 35, the angle is 25 × 2π / 100 = π/2.
        double powerAngle = ((dif*2)*Math.PI)/dataLength;

        return powerAngle;
    }

    public static PowerSampleDTO[] CalculatePower(StereoSamplesDTO audioData, boolean useConstantTension, int framesPerPeriod, int it) {
        // Trailing frames that do not fill a period are skipped, and framesPerPeriod must be
        // positive.
        PowerSampleDTO[] power = new PowerSampleDTO[audioData.GetSize() / framesPerPeriod];

        double currentPeriodData[] = new double[framesPerPeriod];
        double tensionPeriodData[] = new double[framesPerPeriod];
        double rmsCurrent = 0;
        double rmsTension = 0;
        double powerAngle = 0;
        int step = 0;
        for (int i = 0; i <= audioData.GetSize() - framesPerPeriod; i += framesPerPeriod) {

            // Getting the data that will be used to calculate the power
            System.arraycopy(audioData.GetLeftSamples(), i, currentPeriodData, 0, framesPerPeriod);
            System.arraycopy(audioData.GetRightSamples(), i, tensionPeriodData, 0, framesPerPeriod);

            // Calculating the RMS for current and tension!
            rmsCurrent = CalculateRMS(currentPeriodData);
            rmsTension = CalculateRMS(tensionPeriodData);

            PowerSampleDTO powerValue;

            // If the voltage is constant, it will be ignored, we will calculate only to the current
            if (!useConstantTension) {
                powerAngle = CalculatePowerAngle(currentPeriodData, tensionPeriodData);

                // Adding power.length × it numbers samples across successive calls. For example,
                // 4410 frames at 882 per period give 5 samples, so the call with it = 2 yields
                // indices 10 to 14.
                powerValue = new PowerSampleDTO(rmsCurrent, rmsTension, powerAngle, step + power.length*it);
            } else {
                powerValue = new PowerSampleDTO(rmsCurrent, rmsTension, step + power.length*it);
            }

            power[step] = powerValue;
            step++;
        }
        return power;
    }

    public static PowerSampleDTO GetAveragePowerSampleDTO(PowerSampleDTO powerSamples[]) {
        int length = powerSamples.length;

        double avgIRMS = 0;
        double sumIRMS = 0;

        double avgVRMS = 0;
        double sumVRMS = 0;

        double avgPowerAngle = 0;
        double sumPowerAngle = 0;

        PowerSampleDTO avgDTO;
        int sampleIndex = 0;

        for (int i = 0; i < length; i++) {
            sumIRMS += powerSamples[i].GetIRMS();
            sumVRMS += powerSamples[i].GetVRMS();
            sumPowerAngle += powerSamples[i].GetPowerAngle();
        }

        avgIRMS = sumIRMS / length;
        avgVRMS = sumVRMS / length;
        avgPowerAngle = sumPowerAngle / length;

        // For five records with indices 10 to 14 this gives (14 + 1) / 5 = 3. The array must be
        // non-empty, and the time stamp comes from the first record.
        sampleIndex = (powerSamples[length-1].GetSampleIndex() + 1) / length;

        if (!SystemConfig.useContantTension)
            avgDTO  = new PowerSampleDTO(avgIRMS, avgVRMS, avgPowerAngle, sampleIndex, powerSamples[0].GetTimeStamp());
        else
            avgDTO  = new PowerSampleDTO(avgIRMS, avgVRMS, sampleIndex, powerSamples[0].GetTimeStamp());


        return avgDTO;
    }

    // Only the XML header is produced; the event itself is not serialized
    public static String EventToXMLString(PowerEventDTO event) {
        String xmlString = "<?xml version='1.0'?>";
        return xmlString;
    }
}
