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

public class EventDetectorV2
{
	private List _listeners = new ArrayList();
        public CircularObjectBuffer<PowerSampleDTO> powerSamples;
        
        private PowerSampleDTO[] preEventWindow;
        private PowerSampleDTO[] detectionWindow;
        private PowerSampleDTO[] resetWindow;
        
        /**
         * The reset window reuses the pre-event size, and it must, because it is copied over the
         * pre-event window in full.
         */
        private int preEventWindowSize = SystemConfig.preEventWindowSize;
        private int detectionWindowSize = SystemConfig.detectionWindowSize;
     
        
	public EventDetectorV2()
	{
            preEventWindow = new PowerSampleDTO[preEventWindowSize];
            detectionWindow = new PowerSampleDTO[detectionWindowSize];
            resetWindow = new PowerSampleDTO[preEventWindowSize];
            // Unbounded, so if the detector falls behind, samples pile up in memory instead of
            // being dropped.
            powerSamples = new CircularObjectBuffer<PowerSampleDTO>(false);
            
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
        
            // Fills three back-to-back windows in time order, blocking until 2*pre + detection
            // samples have arrived.
            for(int i=0; i<preEventWindowSize; i++ )
                preEventWindow[i] = powerSamples.read();
            
            for(int i=0; i<detectionWindowSize; i++ )
                detectionWindow[i] = powerSamples.read();
            
            for(int i=0; i<preEventWindowSize; i++ )
                resetWindow[i] = powerSamples.read();
       
    }
        
        
     /**
      *  Calculate the next windows to be used in event detection
      * TODO: possible to avoid arraycopy if systematicaly swap windows rows
      * @param previousPreEventWindow
      * @param previousDetectionWindow
      * @param previousResetWindow
      * @param nextPowerSample
      * @return Object [] new PreEventWindow {@link PowerSampleDTO},
      * new DetectionWindow {@link PowerSampleDTO} and
      * new ResetWindow {@link PowerSampleDTO}
      */
     public Object [] CalculateNextEventDetectionWindows(
            PowerSampleDTO[] previousPreEventWindow,
            PowerSampleDTO[] previousDetectionWindow,
            PowerSampleDTO[] previousResetWindow,
            PowerSampleDTO nextPowerSample)
     {
         
         // Works in place: the same arrays are shifted and returned. Each window passes its oldest
         // sample to the tail of the window before it, so the three stay one contiguous run that
         // is one sample newer.
         System.arraycopy( previousPreEventWindow, 1, previousPreEventWindow, 0, previousPreEventWindow.length - 1 );
         previousPreEventWindow[ previousPreEventWindow.length - 1 ] = previousDetectionWindow[ 0 ];
         
         System.arraycopy( previousDetectionWindow, 1, previousDetectionWindow, 0, previousDetectionWindow.length - 1 );
         // Must run before the reset window is shifted, or its oldest sample would be lost.
         previousDetectionWindow[previousDetectionWindow.length - 1] = previousResetWindow[ 0 ];
         
         System.arraycopy( previousResetWindow, 1, previousResetWindow, 0, previousResetWindow.length - 1 );
         previousResetWindow[ previousResetWindow.length - 1 ] = nextPowerSample;
         
         
         Object [] returnObject = new Object [3];
         
         returnObject[0] =  previousPreEventWindow;
         returnObject[1] = previousDetectionWindow;
         returnObject[2] = previousResetWindow;
         
         return returnObject;
    }

        //TODO: Pentiention of reconfigure default case of windows sizes
      class DetectorThread extends Thread{
        
        public synchronized void run(){
            
            try {
                PopulateWindows(); //do this things only once (windows popullation)
            } catch (InterruptedException ex) {
                Logger.getLogger(EventDetectorV2.class.getName()).log(Level.SEVERE, null, ex);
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
                
                // Same test as EventDetector: |ln(detection/pre)| > 0.2 means roughly a 22% rise
                // or an 18% drop. A zero pre-event mean gives an infinite or NaN ratio.
                ds = Math.log( meanW2 / meanW1 );
      
                if( Math.abs( ds ) > 0.2 )
                {
                   ds = 1;
                   // Listeners get the live arrays; the copy below overwrites the pre-event window
                   // they were handed as soon as they return.
                   _firePowerEvent(); //event happened warn all!
                   
                   // swap preventWindows            
                   System.arraycopy( resetWindow, 0,
                           preEventWindow, 0, preEventWindow.length );
                    
                }
                else
                   ds = 0;
                
                
                try {
                    //update windows 
                    
                    PowerSampleDTO pdto = powerSamples.read();
                    // Advances all three windows together by exactly one sample per pass, whether
                    // or not an event fired.
                    Object[] newWindows = CalculateNextEventDetectionWindows(preEventWindow, detectionWindow, resetWindow, pdto);
                    
                    preEventWindow = (PowerSampleDTO[]) newWindows[0];
                    detectionWindow = (PowerSampleDTO[]) newWindows[1];
                    resetWindow = (PowerSampleDTO[]) newWindows[2];
                    
                } catch (InterruptedException ex) {
                    Logger.getLogger(EventDetectorV2.class.getName()).log(Level.SEVERE, null, ex);
                }
                
            }
                   
              
            
        }
          
          
      }
        
        
}
