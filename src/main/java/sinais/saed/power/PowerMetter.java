/*
 * Turns captured audio into power samples on a background thread that the constructor starts after
 * audio capture begins. Each loop blocks for one chunk of audio bytes, decodes it, splits it into
 * two channels using SystemConfig scaling values, and has PowerUtils compute power samples from
 * it. Those are averaged in consecutive groups of SystemConfig.averagePoints, each average going
 * to powerAverageCircularBuffer. The raw left and right arrays go to the current and tension
 * buffers for plotting.
 */
package sinais.saed.power;

import com.Ostermiller.util.BufferOverflowException;
import com.Ostermiller.util.CircularObjectBuffer;

import java.util.logging.Level;
import java.util.logging.Logger;

import sinais.saed.model.PowerSampleDTO;
import sinais.saed.model.StereoSamplesDTO;
import sinais.saed.model.SystemConfig;
import sinais.saed.sound.AudioCapture;
import sinais.saed.utils.AudioUtils;
import sinais.saed.utils.PowerUtils;

public class PowerMetter
{
    /**
     * Holds at most 20 left-channel arrays; Main reads one per loop, and a write to a full buffer
     * fails with BufferOverflowException instead of waiting.
     */
    public CircularObjectBuffer currentCircularBuffer; //raw current samples
    public CircularObjectBuffer tensionCircularBuffer; //raw tension samples
    public CircularObjectBuffer<PowerSampleDTO> powerCircularBuffer; //power samples
    public CircularObjectBuffer<PowerSampleDTO> powerAverageCircularBuffer; //power average samples
    
    private  AudioCapture AC; //the object that retrieves audio data from the system
    private StereoSamplesDTO audioData; //stereo samples (R+L)
    
   private PowerSampleDTO[] tempPowerData ;// temporary buffer of pre-averaging power
    
    /**
     * Computed once in the constructor and passed unchanged to every CalculatePower call.
     */
    private int framesPerPeriod;
    private int averagePoints;

    public PowerMetter( AudioCapture _ac )
    {
        
        AC = _ac;
        //setup circularBuffers
        currentCircularBuffer = new CircularObjectBuffer( 20, false );
        tensionCircularBuffer = new CircularObjectBuffer( 20, false );
        powerCircularBuffer = new CircularObjectBuffer<PowerSampleDTO>(false);
        powerAverageCircularBuffer = new CircularObjectBuffer<PowerSampleDTO>(false);
        
        framesPerPeriod = SystemConfig.GetFramesPerPeriod(50);
       
        // Capture starts before the calculator thread, which then blocks on
        // AC.audioBytesCircularBuffer until the first chunk arrives.
        AC.CaptureAudio(); //start capturing audio from device
        
        //star a thread to do power calculations
        Thread calculatorThread = new Thread( new CalculatorThread() );
        calculatorThread.start();
        
    }
    
    /**
     * Thread to process audio data in power data. All calculations will be
     * performed by this thread.
     * This thread "consumes" data from audioBytesCircularBuffer and generates data
     * to powerAverageCircularBuffer
     */
    
    class CalculatorThread extends Thread{
        
        @Override
        public synchronized void run()
        {
            // Count of chunks processed so far, passed to CalculatePower and incremented once per
            // chunk.
            int it = 0;
            // Allocated once and refilled for every group, so each average is computed from this
            // shared array.
            PowerSampleDTO[] powerSamplesToDoAverage = 
                    new PowerSampleDTO[SystemConfig.averagePoints];
            
            while(true)
	    {
                
                try {
                    
                    byte[] audioBytes = AC.audioBytesCircularBuffer.read();
                    double [] audioSamples = AudioUtils.DecodeBytes(audioBytes, AC.audioFormat);
                    
                    audioData = AudioUtils.GetStereoSamples(audioSamples, 
                            AC.audioFormat, SystemConfig.iCC, SystemConfig.vCC, SystemConfig.useContantTension);
                               
                        //calculate power for the given audio data
                            tempPowerData = 
                                   PowerUtils.CalculatePower(audioData, 
                                   SystemConfig.useContantTension, 
                                   framesPerPeriod, 
                                   it);
                        it++;
                    
                    try {
                        
                         
                        for(int i=0; i < tempPowerData.length; i++ )
                        {
                            
                            // Precondition: tempPowerData.length must be a multiple of
                            // averagePoints, or the last arraycopy runs past its end and throws.
                            // Example: 10 samples with averagePoints 5 produce averages at i = 0
                            // and i = 5.
                            if( (i % SystemConfig.averagePoints) == 0  )
                            {                        
                                
                                System.arraycopy( tempPowerData, i, powerSamplesToDoAverage,
                                        0, SystemConfig.averagePoints );
                                                               
                                // If this write overflows, the remaining averages of the chunk and
                                // its current and tension writes are skipped, and the loop moves
                                // on to the next chunk.
                                powerAverageCircularBuffer.write( 
                                    PowerUtils.GetAveragePowerSampleDTO(
                                    powerSamplesToDoAverage) );
                            }
                        }                   
                        
                        //write current and tension buffers for graphics
                        currentCircularBuffer.write( audioData.GetLeftSamples() );
                        tensionCircularBuffer.write( audioData.GetRightSamples() );
                        
                        
                    } catch (BufferOverflowException ex) {
                        
                        
                        Logger.getLogger(PowerMetter.class.getName()).log(Level.SEVERE, null, ex);
                        System.out.println("escrita no buffer de currente");
                    } catch (IllegalStateException ex) {
                        Logger.getLogger(PowerMetter.class.getName()).log(Level.SEVERE, null, ex);
                    } catch (InterruptedException ex) {
                        Logger.getLogger(PowerMetter.class.getName()).log(Level.SEVERE, null, ex);
                    }
                                    
                } catch (InterruptedException ex) {
                    // An interrupted audio read is only reported, and the loop keeps waiting for
                    // the next chunk.
                    System.out.println( "something wrong happening" );
                }       
                
	    }// while
        }
    }
    
}
