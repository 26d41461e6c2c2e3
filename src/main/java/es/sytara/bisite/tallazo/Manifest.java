/*
 * Holds the app's custom C2D_MESSAGE permission name as a string constant.
 */
package es.sytara.bisite.tallazo;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "es.sytara.bisite.tallazo.permission.C2D_MESSAGE";
	}
}
