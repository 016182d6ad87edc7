/*
 * Writes 25 samples, 20 ms apart, into a PowerStore buffer and waits. It then reads back the rows
 * stamped within the first second from saed.db. The test expects one row per ten samples, holding
 * their mean power.
 */
package sinais.saed.power;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;

import org.junit.Test;

import sinais.saed.model.PowerSampleDTO;
import sinais.saed.model.SystemConfig;

public class PowerStoreTest
{
    @Test
    public void storesTheMeanOfEachTenSamples() throws Exception
    {
        SystemConfig.averagePoints = 5;
        SystemConfig.useContantTension = false;
        // The fixed start time makes the query's time bounds pick out only these rows from the
        // shared file.
        long start = 1234567890000L;

        PowerStore powerStore = new PowerStore( 60 );
        for (int i = 0; i < 25; i++)
            powerStore.powerSamples.write( new PowerSampleDTO( i + 1, 100, 0, i, new Date( start + 20 * i ) ) );
        Thread.sleep( 2000 );

        try ( Connection connection = DriverManager.getConnection( "jdbc:sqlite:saed.db" );
              PreparedStatement query = connection.prepareStatement(
                      "SELECT time_stamp, real_power FROM power_samples WHERE time_stamp >= ? AND time_stamp < ? ORDER BY time_stamp" ) ) {
            query.setLong( 1, start );
            query.setLong( 2, start + 1000 );
            ResultSet rows = query.executeQuery();
            rows.next();
            assertEquals( start, rows.getLong( 1 ) );
            // Samples 0 to 9 carry 100 to 1000 W, mean 550. Samples 10 to 19 carry 1100 to 2000 W,
            // mean 1550, stamped 200 ms later. The last five samples make no third row.
            assertEquals( 550, rows.getDouble( 2 ), 1e-9 );
            rows.next();
            assertEquals( start + 200, rows.getLong( 1 ) );
            assertEquals( 1550, rows.getDouble( 2 ), 1e-9 );
            assertEquals( false, rows.next() );
        }
    }
}
