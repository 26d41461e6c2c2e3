// Stand-in for Icepick 3 (frankiesardo:icepick), not served by Maven Central: the @State marker.
package icepick;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field saved and restored by the committed $$Icepick injector of its class.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface State {
}
