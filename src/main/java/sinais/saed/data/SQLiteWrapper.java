/*
 * Keeps power samples as rows of a power_samples table in a SQLite file. Each call opens its own
 * JDBC connection and statement, and try-with-resources closes them. The constructor must run
 * first so that the table exists; each InsertPowerSample call then adds one row. SQL errors are
 * logged at SEVERE and not rethrown, so a failed create or insert never reaches the caller.
 */
package sinais.saed.data;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

import sinais.saed.model.PowerSampleDTO;

/**
 * Stores power samples in the SQLite file saed.db of the working folder.
 */
public class SQLiteWrapper
{
    private static final String URL = "jdbc:sqlite:saed.db";

    /**
     * Opens the database and creates its table where it is absent.
     */
    public SQLiteWrapper()
    {
        try ( Connection connection = DriverManager.getConnection( URL );
              Statement statement = connection.createStatement() )
        {
            // The column order here must match the seven positional parameters of the insert,
            // which names no columns.
            statement.executeUpdate( "CREATE TABLE IF NOT EXISTS power_samples ("
                    + "sample_index INTEGER, time_stamp INTEGER, irms REAL, vrms REAL, "
                    + "power_angle REAL, real_power REAL, reactive_power REAL)" );
        } catch (SQLException ex)
        {
            Logger.getLogger(SQLiteWrapper.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Stores one power sample as a row.
     */
    public void InsertPowerSample( PowerSampleDTO powerSample )
    {
        try ( Connection connection = DriverManager.getConnection( URL );
              PreparedStatement statement = connection.prepareStatement(
                      "INSERT INTO power_samples VALUES (?, ?, ?, ?, ?, ?, ?)" ) )
        {
            statement.setInt( 1, powerSample.GetSampleIndex() );
            // The time stamp is stored as milliseconds since the epoch. A sample built with a null
            // date throws a NullPointerException here, which the SQLException handler does not
            // catch.
            statement.setLong( 2, powerSample.GetTimeStamp().getTime() );
            statement.setDouble( 3, powerSample.GetIRMS() );
            statement.setDouble( 4, powerSample.GetVRMS() );
            statement.setDouble( 5, powerSample.GetPowerAngle() );
            // Real and reactive power are worked out from RMS values and angle at insert time; the
            // sample itself holds only the inputs.
            statement.setDouble( 6, powerSample.getRealPower() );
            statement.setDouble( 7, powerSample.getReactivePower() );
            statement.executeUpdate();
        } catch (SQLException ex)
        {
            Logger.getLogger(SQLiteWrapper.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
