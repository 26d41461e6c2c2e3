/*
 * Package-private callback with one no-argument method, updateBackground.
 */
package es.sytara.bisite.tallazo.ui.activities.settings;

interface UpdateBackgroundListener {
	void updateBackground();
}
