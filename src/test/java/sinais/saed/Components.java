package sinais.saed;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the components of a window, for the tests that drive the program's windows.
 */
public class Components
{
    public static <T> List<T> All( Container container, Class<T> type )
    {
        List<T> found = new ArrayList<T>();
        for (Component component : container.getComponents()) {
            if (type.isInstance( component ))
                found.add( type.cast( component ) );
            // Recurses into every container, matched or not, so nested components are found, depth
            // first in component order.
            if (component instanceof Container)
                found.addAll( All( (Container) component, type ) );
        }
        return found;
    }
}
