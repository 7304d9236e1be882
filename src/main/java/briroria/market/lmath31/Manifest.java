/*
 * Holds this package's C2D_MESSAGE permission name as a string constant.
 */
package briroria.market.lmath31;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="briroria.market.lmath31.permission.C2D_MESSAGE";
    }
}
