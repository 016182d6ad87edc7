/*
 * Consumes averaged power samples from its public powerSamples buffer on a thread started by the
 * constructor. It averages each full batch of _sta samples and inserts that average into SQLite
 * through SQLiteWrapper.
 */
package sinais.saed.power;

import com.Ostermiller.util.CircularObjectBuffer;

import java.util.logging.Level;
import java.util.logging.Logger;

import sinais.saed.data.SQLiteWrapper;
import sinais.saed.model.PowerSampleDTO;
import sinais.saed.model.SystemConfig;
import sinais.saed.utils.PowerUtils;

public class PowerStore
{
    private int _sta;
    public CircularObjectBuffer<PowerSampleDTO> powerSamples;
    private PowerSampleDTO[] powerSamplesToAverage;

    public PowerStore(int ppm)
    {
        
        // Integer division. Example: with averagePoints 5 and ppm 6, sps is 10 and _sta is
        // (60*10)/6 = 100 samples per stored point; a ppm of 0 throws ArithmeticException here.
        int sps = 50/SystemConfig.averagePoints; //sampling per second
        
        _sta = ( 60*sps)/ppm;
        
        
        //initialize the buffer that will contain samples for average
        powerSamplesToAverage = new PowerSampleDTO[_sta];
        powerSamples = new CircularObjectBuffer<PowerSampleDTO>(false);
        
        Thread storeThread = new Thread( new StoreThread() );
        storeThread.start();
        
    }
   
    /**
     * Does the storage procedure of each averaged point
     * @param powerSamples The data to store
     */
    
    private void StorePoint(PowerSampleDTO [] powerSamples)
    {
            // Runs on the store thread, so the batch array is not refilled until the insert has
            // returned.
            PowerSampleDTO powerSample = PowerUtils.GetAveragePowerSampleDTO(powerSamples);
            
            System.out.println("Stored in database");
            System.out.println(powerSample.GetSampleIndex() );
            System.out.println( powerSample.GetTimeStamp().getTime() );
            
            //save the data to the database
            SQLiteWrapper w = new SQLiteWrapper();
            // Each stored point uses a new SQLiteWrapper instance.
            w.InsertPowerSample(powerSample);
    }       
        
      /**
       * Collects power samples and stores their average every _sta samples
       */
      class StoreThread extends Thread{
         
        public void run(){
            
               // Index of the next free slot in powerSamplesToAverage; it returns to 0 after each
               // store, so batches never overlap and a partial batch waits until it fills.
               int step = 0;
               
               while(true)
               {
                   try 
                   {
                       powerSamplesToAverage[step] =  powerSamples.read();                   
                       step++;
                       if( step == _sta )
                       {
                           //fire the store be average
                           StorePoint(powerSamplesToAverage);
                           step = 0;
                       }
                   } catch (InterruptedException ex)
                   {
                       // An interrupted read is logged and step is left unchanged, so the batch
                       // continues with the next sample.
                       Logger.getLogger(PowerStore.class.getName()).log(Level.SEVERE, null, ex);
                   }
                   
               }
                
            }
          
          
      }
    
    
    
}
