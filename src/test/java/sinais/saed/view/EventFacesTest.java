/*
 * Drives an EventFaces panel directly and reads back what its labels show. The first test checks
 * the image each status letter loads. The second checks the texts after counting events and
 * showing a sample. Components.All walks the panel's nested containers, and Icon returns the first
 * label's icon it finds.
 */
package sinais.saed.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.MediaTracker;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import org.junit.Test;

import sinais.saed.Components;
import sinais.saed.model.PowerSampleDTO;

public class EventFacesTest
{
    private final EventFaces faces = new EventFaces();

    private List<String> Texts()
    {
        List<String> texts = new ArrayList<String>();
        for (JLabel label : Components.All( faces, JLabel.class ))
            texts.add( label.getText() );
        return texts;
    }

    private ImageIcon Icon()
    {
        for (JLabel label : Components.All( faces, JLabel.class ))
            if (label.getIcon() != null)
                return (ImageIcon) label.getIcon();
        return null;
    }

    @Test
    public void changeFaceLoadsTheImageOfEachStatus()
    {
        String[] images = { "arrowdown_small.png", "normal_happy.jpg", "arrowup_small.png" };
        char[] statuses = { 'H', 'N', 'S' };
        for (int i = 0; i < statuses.length; i++) {
            faces.ChangeFace( statuses[i] );
            assertTrue( Icon().getDescription().endsWith( images[i] ) );
            // COMPLETE shows that the image file was found and loaded, not just that an icon
            // object exists.
            assertEquals( MediaTracker.COMPLETE, Icon().getImageLoadStatus() );
        }
    }

    @Test
    public void showsTheEventCountsAndTheSampleValues()
    {
        // 'U' counts a power up and 'D' a power down, as the texts checked below show.
        faces.UpdateEventCount( 'U' );
        faces.UpdateEventCount( 'D' );
        faces.UpdateEventCount( 'D' );
        faces.ChangePowerSampleDTO( new PowerSampleDTO( 2, 100, Math.PI / 3, 1 ) );

        List<String> texts = Texts();
        assertTrue( texts.contains( "Power Up Event: 1" ) );
        assertTrue( texts.contains( "Power Down Event: 2" ) );
        // 100 is both the voltage and the real power 2 × 100 × cos(π/3). 173.21 is the reactive
        // power, 1.05 is π/3 to two places, and 2 is the current.
        for (String value : new String[] { "100", "173.21", "1.05", "2" })
            assertTrue( value, texts.contains( value ) );
    }
}
