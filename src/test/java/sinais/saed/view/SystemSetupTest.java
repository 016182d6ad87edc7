/*
 * Drives a SystemSetup window through its fields and buttons. Each field is found by the default
 * text it shows, and each button by its label. A listener records Start and Stop calls in one
 * string, so the tests can check both that the calls happened and their order.
 */
package sinais.saed.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;

import sinais.saed.Components;
import sinais.saed.controller.StartupEvent;
import sinais.saed.controller.StartupEventListener;
import sinais.saed.model.SystemConfig;

public class SystemSetupTest
{
    private final StringBuilder calls = new StringBuilder();
    private final SystemSetup setup = new SystemSetup();

    public SystemSetupTest()
    {
        setup.AddEventListener( new StartupEventListener() {
            public void Start( StartupEvent event ) { calls.append( "Start " ); }
            public void Stop( StartupEvent event ) { calls.append( "Stop " ); }
        } );
    }

    /** The field that shows the given default text. */
    private JTextField Field( String text )
    {
        for (JTextField field : Components.All( setup, JTextField.class ))
            if (field.getText().equals( text ))
                return field;
        throw new AssertionError( "no field shows " + text );
    }

    private JButton Button( String text )
    {
        for (JButton button : Components.All( setup, JButton.class ))
            if (button.getText().equals( text ))
                return button;
        throw new AssertionError( "no button " + text );
    }

    @Test
    public void startCopiesTheFieldsThenStopFollows()
    {
        // The defaults 26.315, 5 and 300 match SystemConfig's iCC, averagePoints and
        // maxPowerRange. The lookup returns the first field showing the text, so another field
        // with the same default would be matched instead.
        Field( "26.315" ).setText( "30.5" );
        Field( "5" ).setText( "4" );
        Field( "300" ).setText( "500" );

        Button( "Start" ).doClick();
        assertEquals( 30.5, SystemConfig.iCC, 0 );
        assertEquals( 4, SystemConfig.averagePoints );
        assertEquals( 500, SystemConfig.maxPowerRange, 0 );
        assertEquals( "Start ", calls.toString() );

        Button( "Stop" ).doClick();
        assertEquals( "Start Stop ", calls.toString() );
    }

    @Test
    public void aBlankFieldStopsTheStart()
    {
        // An empty field makes the number parse fail inside the synchronous click, so the
        // exception reaches the test and nothing reaches the listener.
        Field( "5" ).setText( "" );
        assertThrows( NumberFormatException.class, new ThrowingRunnable() {
            public void run() { Button( "Start" ).doClick(); }
        } );
        assertEquals( "", calls.toString() );
    }
}
