package es.sytara.bisite.tallazo.ui.activities.settings.enginesettings;

/**
 * @desc Interfaz la cual debe herendar un {@link android.support.v4.view.ViewPager}
 */
public interface ViewPagerInterface {

	/**
	 * @return Devuelve el índice dónde se encuentra el {@link android.support.v4.view.ViewPager} actualmente.
	 */
	int getCurrentIndexOfViewPager();
}
