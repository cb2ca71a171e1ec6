/*
 * Stand-in for EasyPermissions (pub.devrel.easypermissions), support-library form, which no
 * registry serves here: marks the method EasyPermissions runs again once every permission asked
 * for with this request code is granted.
 */
package pub.devrel.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
    int value();
}
