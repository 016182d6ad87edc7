/*
 * Event with no payload besides its source, handed to StartupEventListener's Start and Stop.
 */
package sinais.saed.controller;

import java.util.EventObject;

public class StartupEvent extends EventObject
{
    public StartupEvent( Object source )
    {
        super(source);
    }
}
