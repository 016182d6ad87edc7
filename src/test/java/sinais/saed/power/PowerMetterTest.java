package sinais.saed.power;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import sinais.saed.CaptureFile;
import sinais.saed.model.PowerSampleDTO;
import sinais.saed.model.SystemConfig;
import sinais.saed.sound.AudioCapture;

public class PowerMetterTest
{
    @Test
    public void measuresTheCapturedCurrentAtConstantVoltage() throws Exception
    {
        SystemConfig.deviceID = 1;
        SystemConfig.averagePoints = 5;
        SystemConfig.useContantTension = true;
        SystemConfig.isUS = false;
        CaptureFile.Write( 1, 0.02 );

        PowerMetter powerMetter = new PowerMetter( new AudioCapture() );
        PowerSampleDTO powerSample = powerMetter.powerAverageCircularBuffer.read();

        // The RMS of a sine is amplitude / √2, so with 26.315 and 230 this comes to about 85.6 W,
        // with 0.5% allowed either way.
        double expected = 0.02 / Math.sqrt( 2 ) * SystemConfig.iCC * 230;
        assertEquals( expected, powerSample.getRealPower(), expected * 0.005 );
    }
}
