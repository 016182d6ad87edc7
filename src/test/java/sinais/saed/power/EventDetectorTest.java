/*
 * Feeds a step of 60 power samples into the sample buffer of each of the two event detectors. Each
 * test waits up to five seconds for the detector to report an event. The listener runs on whatever
 * thread the detector calls it from. It therefore hands the pre-event and detection window means
 * back through a blocking queue that the test thread polls.
 */
package sinais.saed.power;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;

import com.Ostermiller.util.CircularObjectBuffer;

import sinais.saed.controller.PowerEvent;
import sinais.saed.controller.PowerEventListener;
import sinais.saed.model.PowerSampleDTO;
import sinais.saed.model.SystemConfig;
import sinais.saed.utils.PowerUtils;

public class EventDetectorTest
{
    /** Pre-event and detection window means of each event, taken while the event is handled. */
    private final BlockingQueue<double[]> means = new LinkedBlockingQueue<double[]>();
    private final PowerEventListener listener = new PowerEventListener() {
        public void eventDetected( PowerEvent event )
        {
            means.add( new double[] { PowerUtils.ArrayMean( event.PreEventWindow() ), PowerUtils.ArrayMean( event.DetectionWindow() ) } );
        }
    };

    @Before
    public void windowSizes()
    {
        // The window sizes are static and shared, so other tests may have changed them; they are
        // reset before each test.
        SystemConfig.preEventWindowSize = 10;
        SystemConfig.detectionWindowSize = 6;
    }

    /** 30 samples at 100 W, then 30 at 200 W. */
    private void WriteStep( CircularObjectBuffer<PowerSampleDTO> powerSamples ) throws Exception
    {
        // At 100 V and zero angle, indices 0 to 29 give 100 W and indices 30 to 59 give 200 W.
        for (int i = 0; i < 60; i++)
            powerSamples.write( new PowerSampleDTO( i < 30 ? 1 : 2, 100, i ) );
    }

    @Test
    public void detectorV2FiresAPowerUpOnAStepUp() throws Exception
    {
        EventDetectorV2 detector = new EventDetectorV2();
        detector.addPowerEventListener( listener );
        WriteStep( detector.powerSamples );

        double[] first = means.poll( 5, TimeUnit.SECONDS );
        assertNotNull( first );
        assertTrue( first[0] < first[1] );
    }

    @Test
    public void olderDetectorFiresOnAStep() throws Exception
    {
        EventDetector detector = new EventDetector();
        detector.addPowerEventListener( listener );
        WriteStep( detector.powerSamples );

        assertNotNull( means.poll( 5, TimeUnit.SECONDS ) );
    }
}
