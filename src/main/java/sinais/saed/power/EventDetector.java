/*
 * Detects step changes in power by comparing two adjacent windows of samples fed through the
 * public powerSamples buffer. The constructor starts a background thread at once, which blocks
 * until enough samples arrive to fill the pre-event window and then the detection window. Each
 * loop compares the log of the ratio of the two window means against 0.2, and notifies every
 * registered listener on that same thread when it is exceeded. It then blocks for one more sample
 * and moves both windows forward by it.
 */
package sinais.saed.power;

import com.Ostermiller.util.CircularObjectBuffer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import sinais.saed.controller.PowerEvent;
import sinais.saed.controller.PowerEventListener;
import sinais.saed.model.PowerSampleDTO;
import sinais.saed.model.SystemConfig;
import sinais.saed.utils.PowerUtils;

/**
 * Responsible for detect power changes events.
 * It implements a source listener pattern.
 * So its is posible to receive asynchronous notifications of events. (usefull
 * for making reactive implementations)
 * 
 */

public class EventDetector
{
	/**
	 * Every access goes through a synchronized method, so registration cannot change the list
	 * while an event is being delivered.
	 */
	private List _listeners = new ArrayList();
        public CircularObjectBuffer<PowerSampleDTO> powerSamples;
        
        private PowerSampleDTO[] preEventWindow;
        private PowerSampleDTO[] detectionWindow;
        private PowerSampleDTO[] resetWindow;
        
        /**
         * Window sizes are copied from SystemConfig once per instance, so later changes there do
         * not resize these windows.
         */
        private int preEventWindowSize = SystemConfig.preEventWindowSize;
        private int detectionWindowSize = SystemConfig.detectionWindowSize;
     
        
	public EventDetector()
	{
            preEventWindow = new PowerSampleDTO[preEventWindowSize];
            detectionWindow = new PowerSampleDTO[detectionWindowSize];
            resetWindow = new PowerSampleDTO[preEventWindowSize];
            powerSamples = new CircularObjectBuffer<PowerSampleDTO>(false);
            
            // The thread starts inside the constructor, so detection can begin before any listener
            // is added; listeners only receive events detected after they register.
            Thread detectorThread = new Thread( new DetectorThread() );
            detectorThread.start();
            
        }
	
	public synchronized void addPowerEventListener( PowerEventListener l )
	{  _listeners.add( l );  }
	
	public synchronized void removePowerEventListener( PowerEventListener l )
	{  _listeners.remove( l );  }
	
	private synchronized void _firePowerEvent()
	{
		PowerEvent pEvent = new PowerEvent( this, detectionWindow, preEventWindow, resetWindow );
		Iterator listeners = _listeners.iterator();
		while( listeners.hasNext() )
                {
                    ( (PowerEventListener) listeners.next() ).eventDetected( pEvent );    
                }    
	}
        
        /**
         * Method responsible of populating windows on the begining. After this
         * the check for events start.
         * @throws InterruptedException 
         */
        
        private void PopulateWindows() throws InterruptedException
        {           
        
            // Order matters: the first preEventWindowSize samples read form the older window and
            // the next detectionWindowSize form the newer one, each filled oldest first.
            for(int i=0; i<preEventWindowSize; i++ )
                preEventWindow[i] = powerSamples.read();
            
            for(int i=0; i<detectionWindowSize; i++ )
                detectionWindow[i] = powerSamples.read();
       
    }
        
        //TODO: Pentiention of reconfigure default case of windows sizes
      class DetectorThread extends Thread{
        
        public synchronized void run(){
            
            try {
                //do this things only once (windows popullation)
                PopulateWindows();
            } catch (InterruptedException ex) {
                Logger.getLogger(EventDetector.class.getName()).log(Level.SEVERE, null, ex);
            }
            
            //asynchronously check for power change events
            //TODO: maby windows swap method can be more eficient
            
            double meanW1 = 0;
            double meanW2 = 0;
            double ds = 0;
            
            while(true){  
                //calculate averages in windows
                meanW1 = PowerUtils.ArrayMean(preEventWindow);
                meanW2 = PowerUtils.ArrayMean( detectionWindow );
                
                // Example: a pre-event mean of 100 and a detection mean of 130 give ln(1.3) ≈
                // 0.262, above 0.2, so an event fires; 100 and 110 give ≈ 0.095 and nothing fires.
                // A zero pre-event mean with a positive detection mean gives infinity and fires;
                // both zero give NaN, which fails the comparison.
                ds = Math.log( meanW2 / meanW1 );
      
                // ds is reused as a flag: 1 when the mean ratio is above about 1.22 or below about
                // 0.82 (e to the power of ±0.2), 0 otherwise.
                if( Math.abs( ds ) > 0.2 )             
                   ds = 1;
                else
                   ds = 0;
                if( ds == 1 )
                {
                    System.out.println("event happended");
                    // Nothing is reset after firing, so while the two means stay that far apart,
                    // another event fires for every new sample.
                    _firePowerEvent(); //event happened warn all!
                }
                
                try {
                    //update windows 
                    
                    PowerSampleDTO pdto = powerSamples.read();
                    // Blocks until the next sample arrives; PowerUtils returns the new pre-event
                    // and detection windows as elements 0 and 1.
                    Object[] newWindows = PowerUtils.CalculateNextEventDetectionWindows(preEventWindow, detectionWindow, pdto);
                    
                    preEventWindow = (PowerSampleDTO[]) newWindows[0];
                    detectionWindow = (PowerSampleDTO[]) newWindows[1];
                    
                } catch (InterruptedException ex) {
                    Logger.getLogger(EventDetector.class.getName()).log(Level.SEVERE, null, ex);
                }
                
            }
                   
              
            
        }
          
          
      }
        
        
}
