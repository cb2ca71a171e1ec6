/*
 * Request codes 1 and 2 keep permission callbacks apart.
 */
package cn.calsato.constants;

public class PermissionConstants {
    public static final int RC_SPLASH = 1;
    public static final int RC_CAMERA=2;
}
