/*
 * Checks PowerUtils.CalculatePower on synthetic current and voltage sines, and
 * GetAveragePowerSampleDTO on two hand-made samples. The sines use an 882-frame period, which is
 * 50 Hz at 44100 Hz. Each power test builds two periods of data.
 */
package sinais.saed.utils;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.junit.Test;

import sinais.saed.model.PowerSampleDTO;
import sinais.saed.model.StereoSamplesDTO;
import sinais.saed.model.SystemConfig;

public class PowerUtilsTest
{
    private static final int PERIOD = 882;

    /** Two periods of a sine of the given amplitude, delayed by the given number of frames. */
    private static double[] Sine( double amplitude, int delay )
    {
        double[] data = new double[2 * PERIOD];
        for (int i = 0; i < data.length; i++)
            data[i] = amplitude * Math.sin( 2 * Math.PI * (i - delay) / PERIOD );
        return data;
    }

    @Test
    public void voltageInPhaseGivesOnlyRealPower()
    {
        PowerSampleDTO[] power = PowerUtils.CalculatePower(
                new StereoSamplesDTO( Sine( 2, 0 ), Sine( 300, 0 ) ), false, PERIOD, 3 );

        assertEquals( 2, power.length );
        // With 3 as the last argument, the two per-period samples come out with indices 6 and 7.
        assertEquals( 6, power[0].GetSampleIndex() );
        assertEquals( 7, power[1].GetSampleIndex() );
        assertEquals( 0, power[1].GetPowerAngle(), 1e-9 );
        // The RMS of amplitude 2 is √2 and the RMS of 300 is 300 / √2, so real power is √2 × 300 /
        // √2 = 300 W.
        assertEquals( 300, power[1].getRealPower(), 0.01 );
        assertEquals( 0, power[1].getReactivePower(), 1e-6 );
    }

    @Test
    public void voltageAQuarterPeriodLateGivesReactivePower()
    {
        // A delay of 882 / 4 = 220 frames shifts the voltage by about π/2. This moves all 300 W
        // into reactive power, leaving about 1 W real.
        PowerSampleDTO[] power = PowerUtils.CalculatePower(
                new StereoSamplesDTO( Sine( 2, 0 ), Sine( 300, PERIOD / 4 ) ), false, PERIOD, 0 );

        assertEquals( Math.PI / 2, power[0].GetPowerAngle(), 0.01 );
        assertEquals( 0, power[0].getRealPower(), 3 );
        assertEquals( 300, power[0].getReactivePower(), 0.1 );
    }

    @Test
    public void constantVoltageIgnoresThePhase()
    {
        double[] tension = new double[2 * PERIOD];
        java.util.Arrays.fill( tension, 230 );
        PowerSampleDTO[] power = PowerUtils.CalculatePower(
                new StereoSamplesDTO( Sine( 2, 0 ), tension ), true, PERIOD, 0 );

        assertEquals( 0, power[0].GetPowerAngle(), 0 );
        // The constant 230 is used as the voltage itself, so power is the current RMS √2 times
        // 230, and the angle stays zero.
        assertEquals( Math.sqrt( 2 ) * 230, power[0].getRealPower(), 0.01 );
    }

    @Test
    public void averageSampleTakesTheMeansAndTheFirstTimeStamp()
    {
        SystemConfig.useContantTension = false;
        PowerSampleDTO[] samples = {
            new PowerSampleDTO( 1, 220, 0.1, 5, new Date( 1000 ) ),
            new PowerSampleDTO( 3, 240, 0.3, 6, new Date( 1020 ) ) };

        PowerSampleDTO average = PowerUtils.GetAveragePowerSampleDTO( samples );

        // Current, voltage and angle are the means of the two samples. The time stamp is taken
        // from the first sample.
        assertEquals( 2, average.GetIRMS(), 1e-9 );
        assertEquals( 230, average.GetVRMS(), 1e-9 );
        assertEquals( 0.2, average.GetPowerAngle(), 1e-9 );
        assertEquals( 3, average.GetSampleIndex() );
        assertEquals( 1000, average.GetTimeStamp().getTime() );

        // useContantTension is shared static state. Set, it makes the averaged angle zero, and it
        // is left set for any later test.
        SystemConfig.useContantTension = true;
        assertEquals( 0, PowerUtils.GetAveragePowerSampleDTO( samples ).GetPowerAngle(), 0 );
    }
}
