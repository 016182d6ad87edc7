package sinais.saed;

import info.monitorenter.gui.chart.Chart2D;
import info.monitorenter.gui.chart.ITrace2D;
import info.monitorenter.gui.chart.rangepolicies.RangePolicyMinimumViewport;
import info.monitorenter.gui.chart.traces.Trace2DLtd;
import info.monitorenter.util.Range;

import java.awt.Color;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Calendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;

import sinais.saed.controller.PowerEvent;
import sinais.saed.controller.PowerEventListener;
import sinais.saed.controller.StartupEvent;
import sinais.saed.controller.StartupEventListener;
import sinais.saed.model.PowerSampleDTO;
import sinais.saed.model.SystemConfig;
import sinais.saed.power.EventDetector;
import sinais.saed.power.EventDetectorV2;
import sinais.saed.power.PowerMetter;
import sinais.saed.power.PowerStore;
import sinais.saed.sound.AudioCapture;
import sinais.saed.utils.PowerUtils;
import sinais.saed.view.EventFaces;
import sinais.saed.view.SystemSetup;

/**
 * This class represcents a demo interface for demostration pupouses only
 * This demo makes use of Chart2D for visualization.
 */
public class Main extends JFrame
{
    
    static EventFaces eFaces;
    static   SystemSetup sSetup;
    
    static Chart2D   powerChart = new Chart2D();     // chart for power viewing
    /**
     * Keeps at most 2000 points, so older power values drop off the chart as new ones arrive.
     */
    static ITrace2D powerTrace = new Trace2DLtd(2000); //trace for power viewing
   
    static PowerMetter powerMetter;  //responsible for power calculation
    
    static EventDetector eventDetector;
    static EventDetectorV2 eventDetectorV2;
    
    static PowerStore powerStore; //responssible for store the power data
    
    static Thread runThread;
    
    
    
    /**
     * Responsible for setting range for yAxis
     */
    private static void SetYAxis()
    {
        
      // A minimum viewport keeps at least the configured power range visible and lets the axis
      // grow past it.
      powerChart.getAxisY().setRangePolicy( 
              new RangePolicyMinimumViewport(
                new Range( SystemConfig.minPowerRange, SystemConfig.maxPowerRange )
              )
      );    
        
    }
    
    /**
     * Responsible for lauch the demo windows: the power chart, the event
     * faces window and the system setup window.
     * @param args 
     */

    public static void main( String[] args )
    {        
        // Create a chart:  
         powerChart.addTrace( powerTrace );  //add the trace to chart
        
         //set color to green
         //TODO: remove this hard-coded values
         powerTrace.setColor( Color.green );
         powerTrace.setName("Power");

         
        
        // Make it visible:
        // Create a frame.
        JFrame frame = new JFrame( "Power Variation (Watts)");
        // add the chart to the frame: 
        frame.getContentPane().add( powerChart );
        frame.setSize( 400, 300 );
        // Enable the termination button [cross on the upper right edge]: 
        frame.addWindowListener( new WindowAdapter(){
          public void windowClosing( WindowEvent e ){
            // Closing the chart window ends the whole process, including the capture and detector
            // threads, which loop forever.
            System.exit( 0 );}
        }
        );
      
        frame.setVisible( true );
        
        // Overrides the 400x300 size set above, so the chart spans 1200 pixels across the top of
        // the screen.
        frame.setBounds( 0, 0, 1200, 300 );
        
       //add eventFaces to the window
        eFaces = new EventFaces();
        eFaces.setTitle( "Most Recent Power Sample Values and Event Count" );
        eFaces.setLocation(0, 340);
        
        //add systemSetup to the screen
        sSetup = new SystemSetup();
        sSetup.setVisible( true );
        sSetup.setTitle( "System Setup" );
        // Measurement only begins when the setup window raises Start; until then no audio is
        // captured.
        sSetup.AddEventListener( new StartupEventHandler() );//put a sstart up listener
        sSetup.setLocation(500, 340 );
        
    
    }// main
    
    /**
     * Event handler for syste setup state changes
     */
    
    static volatile boolean stopRunning = false;
    static class StartupEventHandler implements StartupEventListener
    {
        
        /**
         * Each Start clears the chart, reapplies the Y range in case the limits changed, and
         * launches a fresh capture thread.
         */
        public void Start( StartupEvent event )
        {
            System.out.println( "started" );
            stopRunning = false;
            powerTrace.removeAllPoints();
            SetYAxis();
            
            // The start time is recorded before the thread is created, so it is set before any
            // sample is measured.
            SystemConfig.startTime = Calendar.getInstance().getTimeInMillis();
                    
            runThread = new Thread( new StartThread() );
            runThread.start();
            
        }

        public void Stop( StartupEvent event )
        {
            System.out.println( "stoped" );
            // Only stops the read loop; the PowerMetter and detector threads created by the
            // previous Start keep running.
            stopRunning = true;
            
        }
        
    }
    
    /**
     * Handler for the case of power change events
     */
    static class PowerEventHandler implements PowerEventListener
    {

        /**
         * A higher detection-window mean than pre-event mean is shown as a rise (sad face, count
         * up); any other event counts as a drop.
         */
        public void eventDetected( PowerEvent event )
        {
            double avgd = PowerUtils.ArrayMean(event.DetectionWindow());
            double avgp = PowerUtils.ArrayMean(event.PreEventWindow());
            
            eFaces.PaintSignature( event.PreEventWindow(), event.DetectionWindow(), event.ResetWindow() );
            
            if  ( avgp < avgd )
            {   
                 eFaces.ChangeFace('S'); //sad
                 eFaces.UpdateEventCount('U'); //increase count
                 
            }
            else
            {   
                eFaces.ChangeFace('H'); //happy
                eFaces.UpdateEventCount('D'); //decrease count
               
            }
            
        }//eventDetected
    }
    
    
    /**
     * Thread for starting power meter state
     */
    
    static class StartThread extends Thread{
      
       @Override 
       public void run(){
           
            //create objects            
            powerMetter = new PowerMetter( new AudioCapture() );           
            // A new detector, with its own thread, is created on every Start.
            eventDetectorV2 = new EventDetectorV2();
            eventDetectorV2.addPowerEventListener( new PowerEventHandler() ); //add event listeners
            powerStore = new PowerStore( 6 ); //6 points a minute
        
            // A Stop takes effect once the current read returns.
            while( stopRunning == false )
            {   
                try{//run asynchronously     

                //read data from power buffer and plot it in real-time
                double[] current = (double[])powerMetter.currentCircularBuffer.read();
                // The raw current and tension arrays are read but not used; reading them still
                // drains their 20-slot buffers so the meter does not overflow them.
                double[] tension = (double[])powerMetter.tensionCircularBuffer.read();
                                
                // Drains every averaged sample available now, so the chart, the faces and the
                // detector each see every sample in order.
                while(powerMetter.powerAverageCircularBuffer.getAvailable() > 0)
                {
                    
                PowerSampleDTO powerSample = powerMetter.powerAverageCircularBuffer.read();
                
                eFaces.ChangePowerSampleDTO( powerSample );
                powerTrace.addPoint(powerSample.GetSampleIndex(), powerSample.getRealPower());
                //to event detector
                eventDetectorV2.powerSamples.write(powerSample); 
                powerStore.powerSamples.write(powerSample);
                
                }
                }
                catch( Exception ex){
                    Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }
    
}
