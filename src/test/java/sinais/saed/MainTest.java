package sinais.saed;

import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

import info.monitorenter.gui.chart.ITracePoint2D;

public class MainTest
{
    /** Measures a step from about 86 W to 171 W, counts the power-up event and stores a point. */
    @Test
    public void monitorsAStepInPower() throws Exception
    {
        // Deleting the database first ensures the rows counted below come from this run.
        new File( "saed.db" ).delete();
        CaptureFile.Write( 3, 0.02, 0.04 );

        Main.main( new String[0] );
        for (Frame frame : Frame.getFrames())
            for (final JButton button : Components.All( frame, JButton.class ))
                if (button.getText().equals( "Start" ))
                    SwingUtilities.invokeAndWait( new Runnable() { public void run() { button.doClick(); } } );

        Thread.sleep( 12000 );

        boolean low = false, high = false;
        for (Iterator<ITracePoint2D> points = Main.powerTrace.iterator(); points.hasNext();) {
            double y = points.next().getY();
            // 85.6 equals 0.02 / √2 × 26.315 × 230, the same formula PowerMetterTest checks; 171.1
            // is twice that.
            low |= Math.abs( y - 85.6 ) < 1;
            high |= Math.abs( y - 171.1 ) < 1;
        }
        assertTrue( low && high );

        boolean powerUp = false;
        for (JLabel label : Components.All( Main.eFaces, JLabel.class ))
            powerUp |= label.getText().startsWith( "Power Up Event: " );
        assertTrue( powerUp );

        try ( Connection connection = DriverManager.getConnection( "jdbc:sqlite:saed.db" );
              ResultSet rows = connection.createStatement().executeQuery( "SELECT COUNT(*) FROM power_samples" ) ) {
            assertTrue( rows.getInt( 1 ) > 0 );
        }
    }
}
